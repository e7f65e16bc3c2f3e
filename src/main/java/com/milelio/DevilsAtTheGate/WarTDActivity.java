/*
 * Clears the inherited _isPortrait flag so the banner-ad start screen is not in portrait, then
 * replaces itself with the Unity game activity when asked to start the game.
 */
package com.milelio.DevilsAtTheGate;

import android.content.Intent;

import com.solbelor.banneradproxy.BannerAdProxyActivity;

public class WarTDActivity extends BannerAdProxyActivity {
	/**
	 * Set whether the screen is portrait
	 */
	@Override
	public void setScreenPortrait() {
		_isPortrait = false;
	}

	/**
	 * Start to go game activity
	 */
	@Override
	public void startToGameActivity() {
		Intent i = new Intent(WarTDActivity.this, WarTD_USAActivity.class);
		startActivity(i);
		this.finish();
	}
}
