/*
 * Requests the first page's ad from the loadGameAd service through the channel inherited from
 * AdsTransport, and converts the JSON answer into a GameAd. Every failure reaches the caller as an
 * RpcException.
 */
package com.solbelor.rpc.gamebox;

import com.solbelor.rpc.ads.AdsTransport;
import com.solbelor.rpc.config.AdsTransportConfig;
import com.solbelor.rpc.exception.RpcException;
import com.solbelor.rpc.gamebox.model.GameAd;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameBoxTransport extends AdsTransport {
	public static final String RPC_GAME_LOAD_GAME_AD_SERVICE_NAME = "loadGameAd";

	public static GameBoxTransport INSTANCE = new GameBoxTransport(new AdsTransportConfig());

	protected GameBoxTransport(AdsTransportConfig config) {
		super(config);
	}

	public GameAd getGameAds(boolean isPortrait) throws RpcException {
		try {
			JSONObject jsonobj = new JSONObject();
			// The request carries only the orientation flag.
			jsonobj.put("portrait", isPortrait);

			JSONObject answer = new JSONObject(_rpcChannel.invokeBlockingJSON(
					RPC_GAME_LOAD_GAME_AD_SERVICE_NAME, jsonobj.toString()));
			GameAd ad = new GameAd();
			// All four keys are required. An answer of {} throws JSONException at version, which
			// becomes an RpcException.
			ad.version = answer.getInt("version");
			ad.marketlink = answer.getString("marketlink");
			// Copied as sent and not checked against the length of imagelinks.
			ad.numberofimages = answer.getInt("numberofimages");
			ad.imagelinks = new ArrayList<String>();
			JSONArray links = answer.getJSONArray("imagelinks");
			for (int i = 0; i < links.length(); i++) {
				ad.imagelinks.add(links.getString(i));
			}
			return ad;
		} catch (URISyntaxException urie) {
			throw new RpcException(urie);
		} catch (IOException ioe) {
			throw new RpcException(ioe);
		} catch (JSONException e) {
			throw new RpcException(e);
		}
	}
}
