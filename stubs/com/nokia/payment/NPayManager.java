/*
 * Billing stand-in for the Nokia in-app payment API (no store can be had here). It answers
 * unpaid: every purchase reports failure unless a test has set NPayManager.purchasesSucceed.
 */
package com.nokia.payment;

import javax.microedition.midlet.MIDlet;

public class NPayManager {

	/** Only a test's own call sets this; a purchase fails while it is false. */
	public static boolean purchasesSucceed = false;

	private NPayListener listener;

	public NPayManager(MIDlet midlet) {
	}

	public void setNPayListener(NPayListener listener) {
		this.listener = listener;
	}

	public boolean isNPayAvailable() {
		return true;
	}

	public void launchNPaySetup() {
	}

	public void purchaseProduct(String productId) {
		listener.purchaseCompleted(new PurchaseData(purchasesSucceed ? PurchaseData.SUCCESS : PurchaseData.FAILED, productId));
	}
}
