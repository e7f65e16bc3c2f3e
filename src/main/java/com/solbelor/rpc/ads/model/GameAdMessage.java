/*
 * Holds a title and a text read from JSON.
 */
package com.solbelor.rpc.ads.model;

import org.json.JSONException;
import org.json.JSONObject;

/** A message from the ad server to the players. */
public class GameAdMessage {
	public String title;

	public String text;

	public static GameAdMessage initGameAdMessageFromJSONObject(JSONObject o)
			throws JSONException {
		return new GameAdMessage().read(o);
	}

	/**
	 * Returns this so the factory can chain it. It is protected so GameAdUpgrade can reuse it for
	 * the shared fields. A missing key throws JSONException.
	 */
	protected GameAdMessage read(JSONObject o) throws JSONException {
		title = o.getString("title");
		text = o.getString("text");
		return this;
	}
}
