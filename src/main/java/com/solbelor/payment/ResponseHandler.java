/*
 * Holds one static observer, set by register. Each answer method reads it under the class lock and
 * posts a callback to it, dropping the answer when no observer is registered.
 */
package com.solbelor.payment;

/**
 * Hands the billing answers on to the registered PurchaseObserver, if there is one.
 */
public class ResponseHandler {
	static PurchaseObserver sPurchaseObserver;

	public static synchronized void register(PurchaseObserver observer) {
		sPurchaseObserver = observer;
	}

	public static synchronized void unregister(PurchaseObserver observer) {
		// Clears only when the same observer asks, so an older observer that unregisters late
		// cannot remove a newer one.
		if (sPurchaseObserver == observer) {
			sPurchaseObserver = null;
		}
	}

	static synchronized void checkBillingSupportedResponse(final boolean supported) {
		// The local copy fixes which observer gets the callback, even if unregister runs before
		// the handler does.
		final PurchaseObserver o = sPurchaseObserver;
		if (o != null) {
			o.post(new Runnable() {
				public void run() {
					o.onBillingSupported(supported);
				}
			});
		}
	}

	static synchronized void responseCodeReceived(final BillingService.RequestPurchase request,
			final Consts.ResponseCode responseCode) {
		final PurchaseObserver o = sPurchaseObserver;
		if (o != null) {
			o.post(new Runnable() {
				public void run() {
					o.onRequestPurchaseResponse(request, responseCode);
				}
			});
		}
	}

	static synchronized void purchaseResponse(final Consts.PurchaseState purchaseState,
			final String itemId, final long purchaseTime, final String developerPayload) {
		final PurchaseObserver o = sPurchaseObserver;
		if (o != null) {
			o.post(new Runnable() {
				public void run() {
					// The quantity is always reported as 1.
					o.onPurchaseStateChange(purchaseState, itemId, 1, purchaseTime,
							developerPayload);
				}
			});
		}
	}
}
