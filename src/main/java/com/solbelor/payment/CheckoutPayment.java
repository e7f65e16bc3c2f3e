/*
 * Runs one in-app purchase and reports the outcome to the Unity object UIStory as PayResult, with
 * "1" for success and "2" for failure. onCreate registers an observer and checks billing support.
 * Once the observer hears that billing is supported, it requests _virtualGoodsId, and a PURCHASED
 * state change for that same id reports success. Every ending path calls finish, which unregisters
 * the observer and unbinds the billing service. Set _handler and _virtualGoodsId before calling
 * onCreate.
 */
package com.solbelor.payment;

import android.os.Handler;

import com.milelio.DevilsAtTheGate.WarTD_USAActivity;
import com.unity3d.player.UnityPlayer;

public class CheckoutPayment {

	// notification handler
	public Handler _handler;

	// Billing services
	private BillingService _billingService;

	// purchase observer
	private InappPurchaseObserver _purchaseObserver;

	public String _virtualGoodsId;

	private int _index;

	private int _gems;

	public static final int MESSAGE_PAYMENT_ERROR = 0x000a;

	public static final int MESSAGE_LOADING_ERROR = 0x0007cf;

	protected static final int INITIALIZE_SUCCESS = 0x0001;

	protected static final int SAVE_TO_SERVER = 0x0002;

	public void onCreate() {

		try {
			_purchaseObserver = new InappPurchaseObserver(_handler);

			_billingService = new BillingService();
			// The service is given whichever Unity activity is current, not an object passed in by
			// the caller.
			_billingService.setContext(UnityPlayer.currentActivity);

			try {
				// The observer is registered before the support check so that it is in place for
				// the billing callbacks that follow.
				ResponseHandler.register(_purchaseObserver);

				if (!_billingService.checkBillingSupported()) {
					WarTD_USAActivity._warTD.SendMessageToUnity("UIStory",
							"PayResult", "2");

					finish();
				}
			} catch (Exception ex) {
				finish();
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			finish();
		} catch (Exception ex) {
			ex.printStackTrace();
			finish();
		}
	}

	protected void onStart() {
		ResponseHandler.register(_purchaseObserver);
	}

	protected void onStop() {
		ResponseHandler.unregister(_purchaseObserver);
	}

	protected void onDestroy() {
		// _billingService is null when construction failed in onCreate, so finish can still be
		// called on that path.
		if (_billingService != null) {
			_billingService.unbind();
		}
	}

	/**
	 * Purchase Success
	 */
	private void purchaseSuccess() {

		try {

			WarTD_USAActivity._warTD.SendMessageToUnity("UIStory", "PayResult",
					"1");

			// A successful purchase also releases the billing resources, and if reporting to Unity
			// throws, saveFailed runs instead.
			finish();
		} catch (Exception ex) {
			ex.printStackTrace();
			saveFailed();
		}
	}

	public void finish() {
		onStop();
		onDestroy();
	}

	private void saveFailed() {
	}

	/**
	 * Observer which handles in-app billing events and reports the payment
	 * result to Unity.
	 */
	private class InappPurchaseObserver extends PurchaseObserver {
		public InappPurchaseObserver(Handler handler) {
			super(UnityPlayer.currentActivity, handler);
		}

		/**
		 * Requests the purchase if billing is supported, otherwise reports a
		 * failed payment.
		 * 
		 * @param supported
		 */
		@Override
		public void onBillingSupported(boolean supported) {
			if (supported) {
				// A false return means the purchase request could not be made, and that is
				// reported as a failed payment.
				if (!_billingService.requestPurchase(_virtualGoodsId, null)) {
					WarTD_USAActivity._warTD.SendMessageToUnity("UIStory",
							"PayResult", "2");

					finish();
				}
			} else {
				WarTD_USAActivity._warTD.SendMessageToUnity("UIStory",
						"PayResult", "2");

				finish();
			}
		}

		@Override
		public void onPurchaseStateChange(Consts.PurchaseState purchaseState,
				String itemId, int quantity, long purchaseTime,
				String developerPayload) {
			// State changes for other item ids are ignored, so another product cannot trigger a
			// success report here.
			if (purchaseState == Consts.PurchaseState.PURCHASED
					&& _virtualGoodsId != null
					&& _virtualGoodsId.equals(itemId)) {
				purchaseSuccess();
			}
		}

		@Override
		public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
				Consts.ResponseCode responseCode) {
			// On RESULT_OK nothing happens here, because the outcome arrives later through
			// onPurchaseStateChange.
			if (responseCode == Consts.ResponseCode.RESULT_OK) {
			} else {
				if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) {
				}
				// an unpaid or failed purchase ends here: nothing more will come for it
				finish();
			}
		}

		@Override
		public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
				Consts.ResponseCode responseCode) {
			if (responseCode == Consts.ResponseCode.RESULT_OK) {
			} else {
			}
		}
	}
}
