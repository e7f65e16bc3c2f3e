/*
 * Plain stand-in for the Market's in-app billing service, not the Market: the app hands it a
 * request Bundle and gets the answer Bundle. It says that billing is supported and answers every
 * purchase unpaid (user canceled). Only a test's own call to setSupported or setPurchasedItem
 * changes that; nothing in the app or its start calls them.
 */
package com.android.vending.billing;

import android.os.Bundle;

public class MarketBillingService {
	/** Answer codes: 0 ok, 1 user canceled, 2 billing unavailable. */
	public static final int RESULT_OK = 0;
	public static final int RESULT_USER_CANCELED = 1;
	public static final int RESULT_BILLING_UNAVAILABLE = 2;
	/** Purchase state 0: purchased. */
	public static final int PURCHASED = 0;

	private static boolean sSupported = true;
	private static String sPurchasedItem;

	/** For tests only. */
	public static void setSupported(boolean supported) {
		sSupported = supported;
	}

	/** For tests only: the item that a purchase request pays for; null for none. */
	public static void setPurchasedItem(String itemId) {
		sPurchasedItem = itemId;
	}

	public static Bundle sendBillingRequest(Bundle request) {
		Bundle response = new Bundle();
		String itemId = request.getString("ITEM_ID");
		int code = RESULT_OK;
		if (!sSupported) {
			code = RESULT_BILLING_UNAVAILABLE;
		} else if ("REQUEST_PURCHASE".equals(request.getString("BILLING_REQUEST"))) {
			if (itemId != null && itemId.equals(sPurchasedItem)) {
				response.putInt("PURCHASE_STATE", PURCHASED);
				response.putString("ITEM_ID", itemId);
				response.putLong("PURCHASE_TIME", System.currentTimeMillis());
			} else {
				code = RESULT_USER_CANCELED;
			}
		}
		response.putInt("RESPONSE_CODE", code);
		return response;
	}
}
