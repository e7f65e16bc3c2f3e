/*
 * Robolectric tests of the game screen, WarTD_USAActivity: the upgrade and message dialogs, the
 * banner dialog at chosen percentages, the exit dialog and the rate dialog. start rewrites the
 * server's percentage and settles, so each start's dialogs are already shown. ShadowDialog keeps
 * every dialog shown during a test, so the counts accumulate across starts.
 */
package com.milelio.DevilsAtTheGate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class GameScreenTest extends ServerTestBase {
	private WarTD_USAActivity start(int percentage) throws Exception {
		// The regex replaces whatever percentage the answer holds; for example, "percentage": 30
		// becomes "percentage": 0 for start(0).
		server.answers.put("loadBannerads", server.answers.get("loadBannerads")
				.replaceAll("\"percentage\": \\d+", "\"percentage\": " + percentage));
		WarTD_USAActivity a = Robolectric.setupActivity(WarTD_USAActivity.class);
		settle();
		return a;
	}

	/** The shown dialogs that hold a view with this id. */
	private static List<Dialog> dialogsWith(int id) {
		List<Dialog> found = new ArrayList<Dialog>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.findViewById(id) != null) {
				found.add(d);
			}
		}
		return found;
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void upgradeAndMessageShowTheServersTexts() throws Exception {
		WarTD_USAActivity a = start(0);
		// Filtering by msg_title picks out only the message-style dialogs.
		List<Dialog> shown = dialogsWith(R.id.msg_title);
		assertEquals(2, shown.size());
		// The upgrade comes first because BannerAd shows it before the message.
		Dialog upgrade = shown.get(0);
		Dialog message = shown.get(1);
		assertEquals("Upgrade", text(upgrade, R.id.msg_notice_title));
		assertEquals("A new version with more towers is out.", text(upgrade, R.id.msg_text));
		assertEquals("New levels", text(message, R.id.msg_title));
		assertEquals("Five new levels wait at the gate.", text(message, R.id.msg_text));
		upgrade.findViewById(R.id.msg_action).performClick();
		// The upgrade button opens this app's own market page.
		assertEquals("market://details?id=com.milelio.DevilsAtTheGate",
				shadowOf(a).getNextStartedActivity().getDataString());
		message.findViewById(R.id.msg_action).performClick();
		assertFalse(message.isShowing());

		// an upgrade no newer than the app is not shown, nor what the package lacks
		server.answers.put("loadBannerads",
				server.answers.get("loadBannerads").replace("\"version\": 2", "\"version\": 1"));
		// Version 1 is not newer than the app, so this start adds only the message dialog, making
		// 2 + 1 = 3.
		start(0);
		assertEquals(3, dialogsWith(R.id.msg_title).size());
		// An answer with neither a message nor an upgrade adds no dialog, so the count stays at 3.
		server.answers.put("loadBannerads", "{\"ads\": [], \"percentage\": 0}");
		start(0);
		assertEquals(3, dialogsWith(R.id.msg_title).size());
	}

	@Test
	public void bannerDialogShowsAtPercentage100AndNotAt0() throws Exception {
		// At 0 no draw passes, so no dialog with an ok button appears.
		start(0);
		assertEquals(0, dialogsWith(R.id.ok).size());
		WarTD_USAActivity a = start(100);
		// At 100 every draw passes, so the banner dialog is shown.
		Dialog banner = dialogsWith(R.id.ok).get(0);
		ViewGroup list = banner.findViewById(R.id.game_list);
		// There are two rows, one per banner; the first game_name found belongs to the first row.
		assertEquals(2, list.getChildCount());
		assertEquals("Castle Siege", text(banner, R.id.game_name));
		// Clicking the second row opens its package, and after settle its click report has reached
		// the server.
		list.getChildAt(1).findViewById(R.id.download).performClick();
		assertEquals("market://details?id=com.example.skyraiders",
				shadowOf(a).getNextStartedActivity().getDataString());
		settle();
		assertTrue(server.received.get(0).contains("\"toPackageName\":\"com.example.skyraiders\""));
		banner.findViewById(R.id.ok).performClick();
		assertFalse(banner.isShowing());
	}

	@Test
	public void exitDialogListsTheAdsAndYesQuits() throws Exception {
		// Percentage 0 hides the banner dialog but still keeps the banners that the exit dialog
		// lists.
		WarTD_USAActivity a = start(0);
		a.ShowCloseWindow();
		// Idling lets any work that ShowCloseWindow queued on the main looper run before the
		// dialog is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog exit = ShadowDialog.getLatestDialog();
		assertEquals("Do you want to quit the game?", text(exit, R.id.quit_question));
		assertEquals(2, ((ViewGroup) exit.findViewById(R.id.game_list)).getChildCount());
		exit.findViewById(R.id.no).performClick();
		// No only dismisses the dialog; the activity keeps running.
		assertFalse(exit.isShowing() || a.isFinishing());
		a.ShowCloseWindow();
		shadowOf(Looper.getMainLooper()).idle();
		// Yes finishes the activity.
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void rateDialogShowsItsLineAndRateThanksUnity() throws Exception {
		WarTD_USAActivity a = start(0);
		a.DialogShow();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Rate me 5 stars if you like it", text(rate, R.id.LineOne));
		// The positive button opens the market page and sends one Unity message, which is read
		// from the Unity log tag.
		rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=com.milelio.DevilsAtTheGate",
				shadowOf(a).getNextStartedActivity().getDataString());
		assertEquals(Arrays.asList("Button-Rate/GetRateOk/Thanks"), unityMessages());
	}
}
