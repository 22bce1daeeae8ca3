/*
 * Billing stand-in for the Nokia in-app payment API (no store can be had here). It answers
 * unpaid: every purchase reports failure unless a test has set NPayManager.purchasesSucceed.
 */
package com.nokia.payment;

public interface NPayListener {

	void purchaseCompleted(PurchaseData purchaseResult);

	void productDataReceived(ProductData[] receivedData);
}
