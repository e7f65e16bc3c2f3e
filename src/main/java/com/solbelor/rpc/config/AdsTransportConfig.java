/*
 * Holds the server base URL for a transport; the constructor without arguments uses the default.
 */
package com.solbelor.rpc.config;

public class AdsTransportConfig {
	public static final String DEFAULT_SERVER_URL = "http://ads.games.example/rpc/";

	/** The base URL that each service name is added to. */
	public final String serverUrl;

	public AdsTransportConfig() {
		this(DEFAULT_SERVER_URL);
	}

	public AdsTransportConfig(String serverUrl) {
		// RpcHttpChannel appends service names to this URL as is, so it must end with a slash.
		this.serverUrl = serverUrl;
	}
}
