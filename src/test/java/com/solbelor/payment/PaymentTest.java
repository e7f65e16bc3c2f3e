package com.solbelor.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.vending.billing.MarketBillingService;
import com.milelio.DevilsAtTheGate.ServerTestBase;
import com.milelio.DevilsAtTheGate.WarTD_USAActivity;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class PaymentTest extends ServerTestBase {
	@After
	public void resetMarket() {
		MarketBillingService.setSupported(true);
		MarketBillingService.setPurchasedItem(null);
	}

	/** Unity's PayEp("1") on a started game; returns the messages sent to Unity. */
	private static List<String> payEp1(boolean withActivity) throws Exception {
		Robolectric.setupActivity(WarTD_USAActivity.class);
		settle();
		if (!withActivity) {
			// With no current activity the request can't be sent, and the test expects PayResult 2
			// for that case.
			UnityPlayer.currentActivity = null;
		}
		WarTD_USAActivity.PayEp("1");
		// Runs the work queued on the main looper so that the payment's outcome is in place before
		// the messages are read.
		shadowOf(Looper.getMainLooper()).idle();
		// After each payment the observer must be unregistered, whatever the outcome.
		assertNull(ResponseHandler.sPurchaseObserver);
		return unityMessages();
	}

	@Test
	public void unpaidSendsNothing() throws Exception {
		assertEquals(Collections.emptyList(), payEp1(true));
	}

	@Test
	public void billingUnsupportedOrARequestThatCantBeSentSends2() throws Exception {
		MarketBillingService.setSupported(false);
		assertEquals(Arrays.asList("UIStory/PayResult/2"), payEp1(true));
		MarketBillingService.setSupported(true);
		// Messages add up within one test, so the first call's 2 stays and the unsendable request
		// adds a second 2.
		assertEquals(Arrays.asList("UIStory/PayResult/2", "UIStory/PayResult/2"), payEp1(false));
	}

	@Test
	public void purchasedSends1() throws Exception {
		MarketBillingService.setPurchasedItem("mh_blcx_1");
		assertEquals(Arrays.asList("UIStory/PayResult/1"), payEp1(true));
		// after the game activity is recreated, payment runs on the new one
		ActivityController<WarTD_USAActivity> c =
				Robolectric.buildActivity(WarTD_USAActivity.class).setup().recreate();
		// recreate makes a new activity, and _warTD must point to it rather than to the destroyed
		// one.
		assertSame(c.get(), WarTD_USAActivity._warTD);
	}
}
