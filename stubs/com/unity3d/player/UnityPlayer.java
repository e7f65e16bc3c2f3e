/*
 * Plain stand-in for the Unity engine's UnityPlayer, not the engine: an empty view where the
 * game would be drawn, the current activity, and UnitySendMessage, which logs what the app sends
 * to the game's scripts under the tag "Unity".
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
	public static Activity currentActivity;

	public UnityPlayer(Context context) {
		super(context);
	}

	public static void UnitySendMessage(String obj, String method, String arg) {
		Log.i("Unity", obj + "/" + method + "/" + arg);
	}
}
