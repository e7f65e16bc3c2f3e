/*
 * Parses a JSON array of ad objects into GameAdBanner rows.
 */
package com.solbelor.rpc.ads.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** One advertised game: what its row shows and the package that a click opens. */
public class GameAdBanner {
	public String name;

	public String description;

	public String packageName;

	/**
	 * Each element needs name, description and packageName strings. getString throws JSONException
	 * when one is missing, so a single bad element fails the whole list. An empty array gives an
	 * empty list.
	 */
	public static List<GameAdBanner> initGameAdBannersFromJSONArray(JSONArray array)
			throws JSONException {
		List<GameAdBanner> banners = new ArrayList<GameAdBanner>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			GameAdBanner banner = new GameAdBanner();
			banner.name = o.getString("name");
			banner.description = o.getString("description");
			banner.packageName = o.getString("packageName");
			banners.add(banner);
		}
		return banners;
	}
}
