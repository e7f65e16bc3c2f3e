/*
 * A client for the ad server's JSON RPC services. Each call builds a request object, sends it by
 * service name through an RpcHttpChannel created from an AdsTransportConfig, and then either turns
 * the reply into model objects or ignores it. A shared INSTANCE uses a default config, and
 * setConfig replaces both the config and the channel. Every URI, I/O or JSON failure during a call
 * is rethrown as an RpcException, so callers deal with a single exception type.
 */
package com.solbelor.rpc.ads;

import com.solbelor.rpc.RpcChannel;
import com.solbelor.rpc.ads.model.AdsPackage;
import com.solbelor.rpc.ads.model.GameAdBanner;
import com.solbelor.rpc.ads.model.GameAdMessage;
import com.solbelor.rpc.ads.model.GameAdUpgrade;
import com.solbelor.rpc.config.AdsTransportConfig;
import com.solbelor.rpc.exception.RpcException;
import com.solbelor.rpc.http.RpcHttpChannel;

import java.io.IOException;
import java.net.URISyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdsTransport {
	public static final String RPC_GAME_LOAD_BANNER_ADS_SERVICE_NAME = "loadBannerads";

	public static final String RPC_GAME_SUBMIT_INSTALL = "submitInstall";

	public static final String RPC_GAME_SUBMIT_CLICK = "submitClick";

	/**
	 * INSTANCE is built once when the class loads, so a later setConfig changes the channel for
	 * everyone who uses the shared instance.
	 */
	public static AdsTransport INSTANCE = new AdsTransport(
			new AdsTransportConfig());

	protected AdsTransportConfig _config;

	protected RpcChannel _rpcChannel;

	protected AdsTransport(AdsTransportConfig config) {
		this._config = config;
		// If the configured address cannot be parsed, the stack trace is printed and _rpcChannel
		// stays null.
		try {
			_rpcChannel = new RpcHttpChannel(_config);
		} catch (URISyntaxException urie) {
			urie.printStackTrace();
		}
	}

	public void setConfig(AdsTransportConfig config) {
		this._config = config;
		// On a parse failure _config already holds the new value, but the previous channel stays
		// in use.
		try {
			_rpcChannel = new RpcHttpChannel(_config);
		} catch (URISyntaxException urie) {
			urie.printStackTrace();
		}
	}

	public AdsPackage getGameBannerAds(String imei, String language,
			String country, int os, String packageName) throws RpcException {
		try {
			JSONObject jsonobj = new JSONObject();

			jsonobj.put("imei", imei);
			jsonobj.put("lan", language);
			jsonobj.put("con", country);
			jsonobj.put("os", os);
			jsonobj.put("pname", packageName);

			String jsonContent = _rpcChannel.invokeBlockingJSON(
					RPC_GAME_LOAD_BANNER_ADS_SERVICE_NAME, jsonobj.toString());
			JSONObject jsonobject = new JSONObject(jsonContent);

			// The ads and percentage fields are required, and if either is missing the
			// JSONException is rethrown as an RpcException.
			JSONArray jsonarr = jsonobject.getJSONArray("ads");

			AdsPackage adsPackage = new AdsPackage();
			adsPackage.adbanners = GameAdBanner.initGameAdBannersFromJSONArray(jsonarr);

			adsPackage.percentage = jsonobject.getInt("percentage");
			// The adMessage and adUpgrade fields are optional. A failure reading either one leaves
			// that field unset and the package is still returned, so a reply of
			// {"ads":[],"percentage":30} gives percentage 30 with neither field set.
			try {
				adsPackage.adMessage = GameAdMessage
						.initGameAdMessageFromJSONObject(jsonobject
								.getJSONObject("adMessage"));
			} catch (Exception e) {
				// no message to show
			}

			try{
				adsPackage.adUpgrade = GameAdUpgrade
						.initGameAdUpgradeFromJSONObject(jsonobject
								.getJSONObject("adUpgrade"));
			}catch(Exception e){
			}

			return adsPackage;
		} catch (URISyntaxException urie) {
			throw new RpcException(urie);
		} catch (IOException ioe) {
			throw new RpcException(ioe);
		} catch (JSONException e) {
			throw new RpcException(e);
		}
	}

	public void submitInstall(String packageName, String uniqueID,
			String language, String country) throws RpcException {
		try {
			JSONObject jsonobj = new JSONObject();

			jsonobj.put("packageName", packageName);
			jsonobj.put("imei", uniqueID);
			jsonobj.put("lan", language);
			jsonobj.put("con", country);

			// The reply body is discarded, so only a thrown RpcException tells the caller that the
			// call failed.
			_rpcChannel.invokeBlockingJSON(
					RPC_GAME_SUBMIT_INSTALL, jsonobj.toString());
			return;
		} catch (URISyntaxException urie) {
			throw new RpcException(urie);
		} catch (IOException ioe) {
			throw new RpcException(ioe);
		} catch (JSONException e) {
			throw new RpcException(e);
		}
	}

	public void submitClick(String fromPackageName, String uniqueID,
			String toPackageName, int type, String language, String country)
			throws RpcException {
		try {
			JSONObject jsonobj = new JSONObject();

			jsonobj.put("fromPackageName", fromPackageName);
			// As in submitInstall, the uniqueID argument is sent under the imei key.
			jsonobj.put("imei", uniqueID);
			jsonobj.put("toPackageName", toPackageName);
			jsonobj.put("type", type);
			jsonobj.put("lan", language);
			jsonobj.put("con", country);

			_rpcChannel.invokeBlockingJSON(
					RPC_GAME_SUBMIT_CLICK, jsonobj.toString());

			return;
		} catch (URISyntaxException urie) {
			throw new RpcException(urie);
		} catch (IOException ioe) {
			throw new RpcException(ioe);
		} catch (JSONException e) {
			throw new RpcException(e);
		}
	}

}
