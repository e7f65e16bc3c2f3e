/*
 * A message with a version number, parsed from the same JSON object.
 */
package com.solbelor.rpc.ads.model;

import org.json.JSONException;
import org.json.JSONObject;

/** The newest version of the app, shown when it is newer than the installed one. */
public class GameAdUpgrade extends GameAdMessage {
	public int version;

	public static GameAdUpgrade initGameAdUpgradeFromJSONObject(JSONObject o)
			throws JSONException {
		GameAdUpgrade upgrade = new GameAdUpgrade();
		upgrade.read(o);
		// BannerAd shows the upgrade only when this value is greater than the installed
		// versionCode. A missing key throws JSONException.
		upgrade.version = o.getInt("version");
		return upgrade;
	}
}
