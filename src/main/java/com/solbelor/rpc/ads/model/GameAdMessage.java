package com.solbelor.rpc.ads.model;

import org.json.JSONException;
import org.json.JSONObject;

/** A message from the ad server to the players. */
public class GameAdMessage {
	public String title;

	public String text;

	public static GameAdMessage initGameAdMessageFromJSONObject(JSONObject o)
			throws JSONException {
		GameAdMessage message = new GameAdMessage();
		message.title = o.getString("title");
		message.text = o.getString("text");
		return message;
	}
}
