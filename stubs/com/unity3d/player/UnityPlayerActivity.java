/*
 * Plain stand-in for the Unity engine's UnityPlayerActivity, not the engine: it makes itself the
 * current activity and shows the stand-in UnityPlayer full screen.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UnityPlayer.currentActivity = this;
		setContentView(new UnityPlayer(this));
	}
}
