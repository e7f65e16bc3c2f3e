/*
 * Starts the loader that fetches the first page's ad, then reads back what it keeps: an image file
 * under /sdcard/.gameAd chosen by orientation, and the click flag and market link in the
 * "game_ad_version_preference" preferences. The getters read only this stored state and never the
 * network.
 */
package com.solbelor.banneradproxy.load;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * Starts GameADLoader for the screen's orientation and gives the first page what the loader
 * stored on an earlier start.
 */
public class GameADShow {
	private boolean _isPortrait;
	private SharedPreferences _preference;

	public GameADShow(Context ctx, boolean isPortrait) {
		_isPortrait = isPortrait;
		_preference = ctx.getSharedPreferences("game_ad_version_preference",
				Context.MODE_PRIVATE);
		// The loader is not kept; its work is seen only through the file and preferences read
		// below.
		new GameADLoader(ctx, isPortrait);
	}

	/** The stored image, or null when there is none or the ad was clicked already. */
	public Drawable getImageDrawable() {
		File image = new File("/sdcard/.gameAd/"
				+ (_isPortrait ? "AD_PORTRAIT.jpg" : "AD_LANDSCAPE.jpg"));
		// Either a click or a missing file hides the ad, so an image on disk with the flag set to
		// true still returns null.
		if (_preference.getBoolean("game_ad_isclicked", false) || !image.exists()) {
			return null;
		}
		return Drawable.createFromPath(image.getPath());
	}

	public String getMarketLink() {
		return _preference.getString("game_ad_marketlink", null);
	}
}
