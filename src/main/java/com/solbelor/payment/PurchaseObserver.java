/*
 * Base class for the app's billing listener. ResponseHandler calls post with a Runnable that
 * invokes one abstract callback, and post queues it on the given Handler. Callbacks therefore run
 * on that handler's thread, in the order they were posted.
 */
package com.solbelor.payment;

import android.app.Activity;
import android.os.Handler;

/**
 * Receives the billing answers that ResponseHandler hands on, each callback run on the handler
 * that it was given.
 */
public abstract class PurchaseObserver {
	private final Handler _handler;

	public PurchaseObserver(Activity activity, Handler handler) {
		_handler = handler;
	}

	public abstract void onBillingSupported(boolean supported);

	public abstract void onPurchaseStateChange(Consts.PurchaseState purchaseState,
			String itemId, int quantity, long purchaseTime, String developerPayload);

	public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request,
			Consts.ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
			Consts.ResponseCode responseCode);

	/**
	 * Every answer passes through here, so the handler must be non-null.
	 */
	void post(Runnable callback) {
		_handler.post(callback);
	}
}
