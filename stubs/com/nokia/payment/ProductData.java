/*
 * Billing stand-in for the Nokia in-app payment API (no store can be had here). It answers
 * unpaid: every purchase reports failure unless a test has set NPayManager.purchasesSucceed.
 */
package com.nokia.payment;

public class ProductData {
}
