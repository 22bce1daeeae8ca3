/*
 * Buys products through the platform payment API and records whether the ad-removal product was
 * bought. The constructor creates the payment manager, registers this object for its callbacks and
 * checks stored purchase data to set GameMIDlet.iap. A purchase started by buyGame or buyCoinPack
 * comes back through purchaseCompleted. For the ad-removal product, it stores getHash of a random
 * per-install uid as iap_status, and verifyIAP later recomputes that hash to decide whether the
 * purchase stands.
 */
package com.taltavik.platform.iap;

import com.nokia.payment.NPayListener;
import com.nokia.payment.NPayManager;
import com.nokia.payment.ProductData;
import com.nokia.payment.PurchaseData;
import com.taltavik.platform.Debug;
import com.taltavik.platform.GameMIDlet;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.Storage;

import java.util.Random;

public class IAPHandler extends IAPProvider implements NPayListener {

    String REMOVE_ADS_IAP = "success-1";
    String[] COIN_PACK_IAP = new String[0];

    public static NPayManager npayManager;

    /**
     * Set only once the manager is built and listening; the callbacks wait on it.
     */
    boolean managerReady = false;

    public IAPHandler() {

        try {
            if (System.getProperty("com.nokia.mid.mnc").toLowerCase().indexOf("404") != -1 || System.getProperty("com.nokia.mid.mnc").toLowerCase().indexOf("405") != -1) {
                REMOVE_ADS_IAP = "success-1";
            }
        } catch (Exception e) {
        }

        try {
            npayManager = new NPayManager(GameMIDlet.instance);
            npayManager.setNPayListener(this);
            managerReady = true;
        } catch (Exception e) {
        }

        try {
            if (verifyIAP()) {
                GameMIDlet.iap = true;
            }
        } catch (Exception e) {
        }

    }

    /**
     * Polls every 500 ms, so callbacks block until the constructor has finished creating the
     * manager.
     */
    public void waitTillManagerReady() {
        while (managerReady == false) {
            PlatformService.sleepThread(500);
        }
    }

    public void purchaseCompleted(PurchaseData purchaseResult) {
        waitTillManagerReady();
        try {

            // status 0: success, status 2: success offline
            if (purchaseResult.getStatus() == 0 || purchaseResult.getStatus() == 2) {
                // Other products are matched against COIN_PACK_IAP by index; while that array is
                // empty, nothing matches.
                if (purchaseResult.getProductId().equals(REMOVE_ADS_IAP))
                    gameBought();
                else
                    for (int i = 0; i < COIN_PACK_IAP.length; i++) {
                        if (purchaseResult.getProductId().equals(COIN_PACK_IAP[i])) {
                            coinPackBought(i);
                        }
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void productDataReceived(ProductData[] receivedData) {

        waitTillManagerReady();
        if (receivedData == null) {
            Debug.print("Product data is null");
            return;
        }

        int resultLength = receivedData.length;

        for (int pos = 0; pos < resultLength; pos++) {

        }

    }

    public void buyGame() {
        try {
            // When payment is not set up, this only launches setup and returns, so the purchase
            // has to be requested again afterwards.
            if (!IAPHandler.npayManager.isNPayAvailable()) {
                IAPHandler.npayManager.launchNPaySetup();
                return;
            }

            IAPHandler.npayManager.purchaseProduct(REMOVE_ADS_IAP);
        } catch (Exception e) {
        }

    }

    public void buyCoinPack(int packNumber) {
        try {
            if (!IAPHandler.npayManager.isNPayAvailable()) {
                IAPHandler.npayManager.launchNPaySetup();
                return;
            }

            // A packNumber outside COIN_PACK_IAP throws here, and like every failure in this
            // method it is swallowed.
            IAPHandler.npayManager.purchaseProduct(COIN_PACK_IAP[packNumber]);
        } catch (Exception e) {
        }

    }

    private void gameBought() {
        GameMIDlet.iap = true;
        // Relies on verifyIAP having stored iap_uid in the constructor; if the uid cannot be
        // parsed, the exception reaches the catch in purchaseCompleted, which prints it.
        int uid = Integer.parseInt(Storage.readData("iap_uid"));
        Storage.saveData("iap_status", getHash(uid) + "");
    }

    private void coinPackBought(int packNumber) {

    }

    private boolean verifyIAP() {

        if (Storage.readData("iap_uid") == null) {
            createIAPUID();
        }

        int uid = Integer.parseInt(Storage.readData("iap_uid"));

        // createIAPUID starts iap_status at 0, and gameBought later writes the value this
        // comparison expects for the same uid.
        if (Storage.readData("iap_status").equals(getHash(uid) + ""))
            return true;
        else
            return false;
    }

    private void createIAPUID() {
        Random r = new Random(System.currentTimeMillis());
        r.nextInt();
        r.nextInt();
        r.nextInt();
        // Three values are discarded before the kept one; Math.abs leaves Integer.MIN_VALUE
        // negative, which parseInt still reads back.
        Storage.saveData("iap_uid", (Math.abs(r.nextInt()) + ""));
        Storage.saveData("iap_status", "0");
    }

    //Derives the stored purchase status value from the uid
    long getHash(long number) {
        // Integer division at both division steps drops remainders; uid 100 goes 33, 533, 88, 176,
        // 58 and returns -718.
        number /= 3;
        number += 500;
        number -= 445;
        number *= 2;
        number /= 3;
        number -= 776;
        return number;
    }
}
