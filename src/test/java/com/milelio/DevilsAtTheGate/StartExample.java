/*
 * Prints a walk through the app instead of asserting. It points both transports at a new AdServer,
 * starts the first page twice, follows the timed intent into the game screen, and then plays
 * Unity's calls and taps. Each screen and each new dialog is printed. _dialogs is a cursor into
 * ShadowDialog's list, so each dialog is printed only once.
 */
package com.milelio.DevilsAtTheGate;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import adserver.AdServer;

import com.solbelor.rpc.ads.AdsTransport;
import com.solbelor.rpc.config.AdsTransportConfig;
import com.solbelor.rpc.gamebox.GameBoxTransport;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start, not a test: it does the host's part and prints what the app shows. It starts
 * the ad server stand-in, launches WarTDActivity as the launcher would, twice (the second start
 * shows the ad that the first stored), follows into WarTD_USAActivity after 4 s, and makes Unity's
 * calls: DialogShow, ShowCloseWindow and PayEp("1").
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
	private int _dialogs;

	@Test
	public void start() throws Exception {
		AdServer server = new AdServer();
		AdsTransport.INSTANCE.setConfig(new AdsTransportConfig(server.getUrl()));
		GameBoxTransport.INSTANCE.setConfig(new AdsTransportConfig(server.getUrl()));
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		ActivityController<WarTDActivity> first = null;
		for (int start = 1; start <= 2; start++) {
			// The previous start is stopped first, so only the latest start's timer runs.
			if (first != null) {
				first.pause().stop();
			}
			first = Robolectric.buildActivity(WarTDActivity.class, launch).setup();
			print("first page, start " + start, first.get().getWindow().getDecorView());
			// Settling after each start lets the loader store the ad, so the second start can show
			// it.
			ServerTestBase.settle();
		}
		// Four seconds on the main looper reaches the second start's hand-off.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		Intent next = shadowOf(first.get()).getNextStartedActivity();
		System.out.println("intent: " + next.getComponent().getClassName());
		// The game screen is built from the captured intent, as the system would start it.
		WarTD_USAActivity game = Robolectric.buildActivity(WarTD_USAActivity.class, next).setup()
				.get();
		ServerTestBase.settle();
		print("game screen", game.getWindow().getDecorView());
		printDialogs();

		System.out.println("Unity calls DialogShow, and the player taps rate");
		game.DialogShow();
		shadowOf(Looper.getMainLooper()).idle();
		printDialogs();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE)
				.performClick();
		System.out.println("Unity calls PayEp(\"1\"); the Market stand-in answers unpaid");
		WarTD_USAActivity.PayEp("1");
		System.out.println("Unity calls ShowCloseWindow, and the player taps yes");
		game.ShowCloseWindow();
		shadowOf(Looper.getMainLooper()).idle();
		printDialogs();
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		// Drains every intent the game started and prints each one's action and data.
		for (Intent i; (i = shadowOf(game).getNextStartedActivity()) != null;) {
			System.out.println("intent: " + i.getAction() + " " + i.getData());
		}
		System.out.println("Unity messages: " + ServerTestBase.unityMessages());
		System.out.println("game finishing: " + game.isFinishing());
		server.stop();
	}

	private void printDialogs() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Starts where the last call stopped, since the shown list only grows.
		for (; _dialogs < shown.size(); _dialogs++) {
			print("dialog", shown.get(_dialogs).getWindow().getDecorView());
		}
	}

	private static void print(String title, View v) {
		System.out.println("== " + title);
		walk(v);
	}

	/** Prints the visible texts, buttons and ad image under v. */
	private static void walk(View v) {
		// An invisible view hides its whole subtree, so the walk returns before reaching its
		// children.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Button is a TextView, so it is tested inside this branch to add the [button] tag; empty
		// texts are skipped.
		if (v instanceof TextView && ((TextView) v).length() > 0) {
			System.out.println((v instanceof Button ? "  [button] " : "  ") + ((TextView) v).getText());
		} else if (v instanceof ImageView && v.getBackground() != null) {
			System.out.println("  [ad image]");
		}
		// The loop condition checks the type on each pass, so leaf views simply do not iterate.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			walk(((ViewGroup) v).getChildAt(i));
		}
	}
}
