/*
 * Static entry points that talk to the ad server on background threads and show the results in
 * dialogs. init and submitClickFeature only report. showMsgAndUpgradeDialog and initBannerAdDialog
 * fetch an AdsPackage through AdsLoader and handle it on the UI thread. initBannerAdDialog keeps
 * the fetched banners in _ads, which adsDialog reads for both the banner and exit dialogs, so
 * showExitAd lists rows only after a load has finished.
 */
package com.solbelor.banneradproxy.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solbelor.banneradproxy.R;
import com.solbelor.rpc.ads.AdsTransport;
import com.solbelor.rpc.ads.model.AdsPackage;
import com.solbelor.rpc.ads.model.GameAdBanner;
import com.solbelor.rpc.ads.model.GameAdMessage;
import com.solbelor.rpc.exception.RpcException;

import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * The app's side of the ad server: the install and click reports, the message and upgrade
 * dialogs, and the ads of the banner and exit dialogs.
 */
public class BannerAd {
	/** The type that submitClick reports for a click on an ad's download. */
	public static final int CLICK_TYPE_DOWNLOAD = 1;

	/** The ads of the last load, kept for the exit dialog. */
	private static List<GameAdBanner> _ads;

	/**
	 * One generator shared by every banner decision.
	 */
	private static Random _random = new Random();

	/** Reports the install once; a report that failed is sent again on the next start. */
	public static void init(final Context ctx) {
		final SharedPreferences preference = ctx.getSharedPreferences(
				"banner_ad_preference", Context.MODE_PRIVATE);
		// The flag is set only after a report succeeds, so once it is set no later start reports
		// again.
		if (preference.getBoolean("install_submitted", false)) {
			return;
		}
		// Network calls block, so the report runs on its own thread. Its anonymous class lies
		// under com.solbelor, which is how the tests' settle finds and joins it.
		new Thread() {
			@Override
			public void run() {
				try {
					AdsTransport.INSTANCE.submitInstall(ctx.getPackageName(), deviceId(ctx),
							Locale.getDefault().getLanguage(), Locale.getDefault().getCountry());
					// Written only after submitInstall returns. An RpcException skips this line
					// and leaves the flag false, so the next start reports again.
					preference.edit().putBoolean("install_submitted", true).commit();
				} catch (RpcException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Reports a download click on its own thread. Every call sends one report, and a failed one is
	 * only logged, never retried.
	 */
	public static void submitClickFeature(final Context ctx, final String link) {
		new Thread() {
			@Override
			public void run() {
				try {
					AdsTransport.INSTANCE.submitClick(ctx.getPackageName(), deviceId(ctx), link,
							CLICK_TYPE_DOWNLOAD, Locale.getDefault().getLanguage(),
							Locale.getDefault().getCountry());
				} catch (RpcException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/** Shows the server's upgrade, when it is newer than this app, and its message. */
	public static void showMsgAndUpgradeDialog(final Activity a) {
		new AdsLoader(a) {
			@Override
			void show(AdsPackage ads) {
				// versionCode yields 0 when the package lookup fails. For example, a server
				// version of 2 against an app at 1 shows the dialog, while 1 against 1 does not.
				if (ads.adUpgrade != null && ads.adUpgrade.version > versionCode(a)) {
					// The upgrade button opens the market page of this app itself.
					showMsgDialog(a, R.string.banner_upgrade, ads.adUpgrade,
							R.string.banner_download, a.getPackageName());
				}
				if (ads.adMessage != null) {
					// A null marketPackage makes the button only dismiss the dialog.
					showMsgDialog(a, R.string.banner_message, ads.adMessage,
							R.string.banner_msg_ok, null);
				}
			}
		}.start();
	}

	/** Keeps the ads for the exit dialog and shows them in percentage % of the calls. */
	public static void initBannerAdDialog(final Activity a) {
		new AdsLoader(a) {
			@Override
			void show(AdsPackage ads) {
				// Kept even when the dialog is not shown, so the exit dialog still has rows.
				_ads = ads.adbanners;
				// nextInt(100) gives 0 to 99. A percentage of 0 never shows the dialog and 100
				// always does; 30 shows it when the draw is 0 to 29.
				if (_random.nextInt(100) < ads.percentage) {
					Dialog d = adsDialog(a, R.layout.banner_dialog, R.layout.banner_list_item);
					d.findViewById(R.id.ok).setOnClickListener(dismiss(d));
					d.show();
				}
			}
		}.start();
	}

	/** Asks whether to quit, with the kept ads. Yes finishes a, or runs x when it is given. */
	public static void showExitAd(final Activity a, final Runnable x) {
		// Before any load has finished, _ads is null and the dialog has no rows.
		final Dialog d = adsDialog(a, R.layout.banner_exit_dialog,
				R.layout.banner_exit_list_item);
		d.findViewById(R.id.yes).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				d.dismiss();
				if (x == null) {
					a.finish();
				} else {
					x.run();
				}
			}
		});
		d.findViewById(R.id.no).setOnClickListener(dismiss(d));
		d.show();
	}

	/**
	 * notice and action are string resource ids, while the title and text come from the server.
	 */
	private static void showMsgDialog(final Activity a, int notice, GameAdMessage message,
			int action, final String marketPackage) {
		final Dialog d = new Dialog(a, R.style.customized_dialog);
		d.setContentView(R.layout.msg_dialog);
		((TextView) d.findViewById(R.id.msg_notice_title)).setText(notice);
		((TextView) d.findViewById(R.id.msg_title)).setText(message.title);
		((TextView) d.findViewById(R.id.msg_text)).setText(message.text);
		TextView button = d.findViewById(R.id.msg_action);
		button.setText(action);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				d.dismiss();
				if (marketPackage != null) {
					openMarket(a, marketPackage);
				}
			}
		});
		d.show();
	}

	/** A dialog of the given layout with a row of itemLayout for each kept ad. */
	private static Dialog adsDialog(final Activity a, int layout, int itemLayout) {
		Dialog d = new Dialog(a, R.style.customized_dialog);
		d.setContentView(layout);
		ViewGroup list = d.findViewById(R.id.game_list);
		if (_ads != null) {
			for (final GameAdBanner ad : _ads) {
				// Inflated against list to get its layout parameters but not attached, so addView
				// adds it exactly once.
				View item = a.getLayoutInflater().inflate(itemLayout, list, false);
				((TextView) item.findViewById(R.id.game_name)).setText(ad.name);
				((TextView) item.findViewById(R.id.game_desc)).setText(ad.description);
				item.findViewById(R.id.download).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						openMarket(a, ad.packageName);
						// Uses the application context, so the reporting thread does not hold the
						// activity.
						submitClickFeature(a.getApplicationContext(), ad.packageName);
					}
				});
				list.addView(item);
			}
		}
		return d;
	}

	private static OnClickListener dismiss(final Dialog d) {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				d.dismiss();
			}
		};
	}

	/**
	 * When no app handles market: links, the exception is logged and nothing opens.
	 */
	private static void openMarket(Context ctx, String packageName) {
		try {
			ctx.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	private static int versionCode(Context ctx) {
		try {
			// Flag 0 asks for no extra package details; only versionCode is read.
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * The Android ID that is sent with every report and request.
	 */
	private static String deviceId(Context ctx) {
		return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** Loads the ads in the background and shows them on a's UI thread. */
	private static abstract class AdsLoader extends Thread {
		private final Activity _activity;

		AdsLoader(Activity a) {
			_activity = a;
		}

		/**
		 * Runs off the UI thread. On RpcException nothing is shown and show is never called.
		 */
		@Override
		public void run() {
			try {
				final AdsPackage ads = AdsTransport.INSTANCE.getGameBannerAds(
						deviceId(_activity), Locale.getDefault().getLanguage(),
						Locale.getDefault().getCountry(), Build.VERSION.SDK_INT,
						_activity.getPackageName());
				// show touches views, so it is posted to the activity's UI thread.
				_activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						show(ads);
					}
				});
			} catch (RpcException e) {
				e.printStackTrace();
			}
		}

		abstract void show(AdsPackage ads);
	}
}
