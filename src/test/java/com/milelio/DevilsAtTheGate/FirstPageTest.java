/*
 * Robolectric tests of the first page, WarTDActivity, against the AdServer that ServerTestBase
 * starts. They cover its four-second hand-off to WarTD_USAActivity, the two social buttons, the ad
 * that one start stores and the next start shows, and how the app carries on when the server
 * answers badly or is down. settle waits for background work before any preferences or server
 * counts are checked.
 */
package com.milelio.DevilsAtTheGate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.solbelor.rpc.ads.AdsTransport;
import com.solbelor.rpc.exception.RpcException;
import com.solbelor.rpc.gamebox.GameBoxTransport;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class FirstPageTest extends ServerTestBase {
	@Test
	public void startShowsFirstPageAndAfterFourSecondsTheGame() {
		WarTDActivity a = Robolectric.setupActivity(WarTDActivity.class);
		assertNotNull(a.findViewById(R.id.first_page));
		// 3900 ms is just short of the hand-off, so nothing has started yet; the next 100 ms
		// reaches 4000.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
		assertNull(shadowOf(a).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(WarTD_USAActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(a.isFinishing());

		// leaving with the home key and coming back starts the wait again
		ActivityController<WarTDActivity> c = Robolectric.buildActivity(WarTDActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		// Stopping the activity must halt its timer, so 4000 ms later still nothing has started.
		c.pause().stop();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
		assertNull(shadowOf(c.get()).getNextStartedActivity());
		// After the restart, the full 4000 ms must pass again before the game starts.
		c.restart().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
		assertEquals(WarTD_USAActivity.class.getName(),
				shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void facebookAndTwitterOpenTheirPagesAndFinish() {
		// Each button must start an ACTION_VIEW for its own site and finish the page.
		for (int id : new int[] {R.id.facebook, R.id.twitter}) {
			WarTDActivity a = Robolectric.setupActivity(WarTDActivity.class);
			a.findViewById(id).performClick();
			Intent page = shadowOf(a).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, page.getAction());
			assertTrue(page.getDataString().contains(
					id == R.id.facebook ? "facebook.com/" : "twitter.com/"));
			assertTrue(a.isFinishing());
		}
	}

	@Test
	public void adIsStoredThenShownAndAClickOpensTheMarketOnce() throws Exception {
		WarTDActivity a = Robolectric.setupActivity(WarTDActivity.class);
		// The first start has nothing stored yet, so the download view is hidden.
		assertEquals(View.GONE, a.findViewById(R.id.game_download).getVisibility());
		settle();
		SharedPreferences p = a.getSharedPreferences("game_ad_version_preference",
				Context.MODE_PRIVATE);
		// After settle, version 3, the market link and a clear click flag are stored, and the
		// image file is non-empty.
		assertEquals(3, p.getInt("game_ad_version", -1));
		assertEquals("com.example.castlesiege", p.getString("game_ad_marketlink", null));
		assertFalse(p.getBoolean("game_ad_isclicked", true));
		assertTrue(AD_IMAGE.length() > 0);

		a = Robolectric.setupActivity(WarTDActivity.class);
		View download = a.findViewById(R.id.game_download);
		assertEquals(View.VISIBLE, download.getVisibility());
		// The click opens the market for the stored package and sets the click flag at once,
		// before any thread runs.
		download.performClick();
		assertEquals("market://details?id=com.example.castlesiege",
				shadowOf(a).getNextStartedActivity().getDataString());
		assertTrue(p.getBoolean("game_ad_isclicked", false));
		settle();
		// There is one install report, because the flag stops repeats, and one click report that
		// carries the package as toPackageName.
		assertEquals(1, count("submitInstall"));
		assertEquals(1, count("submitClick"));
		assertTrue(server.received.toString().contains("\"toPackageName\":\"com.example.castlesiege\""));

		// a clicked ad stays hidden until a new version is stored
		a = Robolectric.setupActivity(WarTDActivity.class);
		assertEquals(View.GONE, a.findViewById(R.id.game_download).getVisibility());
		// The server's answer is raised to version 4. A start made after this change fetches it,
		// and settling stores it before the start that checks.
		server.answers.put("loadGameAd",
				server.answers.get("loadGameAd").replace("\"version\": 3", "\"version\": 4"));
		settle();
		Robolectric.setupActivity(WarTDActivity.class);
		settle();
		a = Robolectric.setupActivity(WarTDActivity.class);
		assertEquals(View.VISIBLE, a.findViewById(R.id.game_download).getVisibility());
	}

	@Test
	public void badAnswersAndADownServerThrowRpcExceptionAndTheAppGoesOn() throws Exception {
		AdsTransport ads = AdsTransport.INSTANCE;
		// Unparsable text and an object without a version each fail while parsing, and both must
		// reach the caller as RpcException.
		server.answers.put("loadBannerads", "not json");
		server.answers.put("loadGameAd", "{}");
		assertThrows(RpcException.class, () -> ads.getGameBannerAds("id", "en", "US", 35, "p"));
		assertThrows(RpcException.class, () -> GameBoxTransport.INSTANCE.getGameAds(false));
		// With the server stopped, every call fails at the connection and also becomes an
		// RpcException.
		server.stop();
		assertThrows(RpcException.class, () -> ads.getGameBannerAds("id", "en", "US", 35, "p"));
		assertThrows(RpcException.class, () -> ads.submitInstall("p", "id", "en", "US"));
		assertThrows(RpcException.class, () -> ads.submitClick("p", "id", "q", 1, "en", "US"));
		assertThrows(RpcException.class, () -> GameBoxTransport.INSTANCE.getGameAds(false));

		// The app must still start, and with no stored ad the download view stays hidden.
		WarTDActivity a = Robolectric.setupActivity(WarTDActivity.class);
		settle();
		assertEquals(View.GONE, a.findViewById(R.id.game_download).getVisibility());
		// the install report that failed is sent on the next start
		startServer();
		Robolectric.setupActivity(WarTDActivity.class);
		settle();
		assertEquals(1, count("submitInstall"));
	}

	/**
	 * Counts the requests the server logged for one service; each log entry starts with the
	 * service name and a space.
	 */
	private int count(String service) {
		int n = 0;
		for (String r : server.received) {
			n += r.startsWith(service + " ") ? 1 : 0;
		}
		return n;
	}
}
