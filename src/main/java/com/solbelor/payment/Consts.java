/*
 * The constants' ordinal positions are read as the Market's numbers, so reordering them changes
 * what each number means.
 */
package com.solbelor.payment;

public class Consts {
	/** In the order of the Market's purchase state numbers. */
	public enum PurchaseState {
		PURCHASED
	}

	/** In the order of the Market's answer codes. */
	public enum ResponseCode {
		RESULT_OK, RESULT_USER_CANCELED, RESULT_BILLING_UNAVAILABLE
	}
}
