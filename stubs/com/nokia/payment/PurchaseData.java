/*
 * Billing stand-in for the Nokia in-app payment API (no store can be had here). It answers
 * unpaid: every purchase reports failure unless a test has set NPayManager.purchasesSucceed.
 */
package com.nokia.payment;

public class PurchaseData {

	public static final int SUCCESS = 0;
	public static final int FAILED = 1;

	private final int status;
	private final String productId;

	PurchaseData(int status, String productId) {
		this.status = status;
		this.productId = productId;
	}

	public int getStatus() {
		return status;
	}

	public String getProductId() {
		return productId;
	}
}
