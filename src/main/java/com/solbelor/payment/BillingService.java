/*
 * Builds each billing request as a Bundle, hands it to MarketBillingService and passes the decoded
 * answer to ResponseHandler, which posts it to the registered observer. setContext must be called
 * first. Before it, and after unbind, every request returns false without being sent. A null
 * bundle coming back is treated the same way.
 */
package com.solbelor.payment;

import android.content.Context;
import android.os.Bundle;

import com.android.vending.billing.MarketBillingService;

/**
 * Sends the app's billing requests to the Market's billing service and hands its answers to
 * ResponseHandler.
 */
public class BillingService {
	private Context _context;

	public void setContext(Context context) {
		_context = context;
	}

	/** Returns false when the request can't be sent. */
	public boolean checkBillingSupported() {
		Bundle response = send("CHECK_BILLING_SUPPORTED", null, null);
		if (response == null) {
			return false;
		}
		// The answer code is reduced to a yes or no: only RESULT_OK counts as supported.
		ResponseHandler.checkBillingSupportedResponse(
				responseCode(response) == Consts.ResponseCode.RESULT_OK);
		return true;
	}

	/** Returns false when the request can't be sent. */
	public boolean requestPurchase(String itemId, String developerPayload) {
		Bundle response = send("REQUEST_PURCHASE", itemId, developerPayload);
		if (response == null) {
			return false;
		}
		// The code is reported before any purchase state, so the observer's handler receives
		// onRequestPurchaseResponse first.
		ResponseHandler.responseCodeReceived(new RequestPurchase(itemId),
				responseCode(response));
		// PURCHASE_STATE is optional; without it, only the response code is reported.
		if (response.containsKey("PURCHASE_STATE")) {
			ResponseHandler.purchaseResponse(
					Consts.PurchaseState.values()[response.getInt("PURCHASE_STATE")],
					response.getString("ITEM_ID"), response.getLong("PURCHASE_TIME"),
					developerPayload);
		}
		return true;
	}

	/** Lets the Market go; no request can be sent after this. */
	public void unbind() {
		_context = null;
	}

	/**
	 * Returns null when no context is set. A null item or payload is put into the bundle as null,
	 * as for CHECK_BILLING_SUPPORTED.
	 */
	private Bundle send(String method, String itemId, String developerPayload) {
		if (_context == null) {
			return null;
		}
		Bundle request = new Bundle();
		request.putString("BILLING_REQUEST", method);
		request.putString("PACKAGE_NAME", _context.getPackageName());
		request.putString("ITEM_ID", itemId);
		request.putString("DEVELOPER_PAYLOAD", developerPayload);
		return MarketBillingService.sendBillingRequest(request);
	}

	/**
	 * The Market's number is used as an index into ResponseCode, so 0 is RESULT_OK and 2 is
	 * RESULT_BILLING_UNAVAILABLE.
	 */
	private static Consts.ResponseCode responseCode(Bundle response) {
		return Consts.ResponseCode.values()[response.getInt("RESPONSE_CODE")];
	}

	public static class RequestPurchase {
		public final String itemId;

		RequestPurchase(String itemId) {
			this.itemId = itemId;
		}
	}

	/** The request whose answer onRestoreTransactionsResponse gets; this app sends none. */
	public static class RestoreTransactions {
	}
}
