/*
 * Sends one POST per call over HttpURLConnection and reads the whole body as UTF-8 text.
 */
package com.solbelor.rpc.http;

import com.solbelor.rpc.RpcChannel;
import com.solbelor.rpc.config.AdsTransportConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;

/** POSTs the JSON text to the server's URL plus the service name. */
public class RpcHttpChannel implements RpcChannel {
	/**
	 * Milliseconds, applied separately to connecting and to reading, so one call can wait about 20
	 * s in all.
	 */
	public static final int TIMEOUT = 10000;

	private final URI _server;

	public RpcHttpChannel(AdsTransportConfig config) throws URISyntaxException {
		// Parsed once here, so a malformed base URL fails at construction.
		_server = new URI(config.serverUrl);
	}

	@Override
	public String invokeBlockingJSON(String service, String json) throws URISyntaxException,
			IOException {
		// The service name is joined to the base as text: a base ending in /rpc/ with loadGameAd
		// gives /rpc/loadGameAd.
		HttpURLConnection conn = (HttpURLConnection) new URI(_server + service).toURL()
				.openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(json.getBytes("UTF-8"));
			out.close();
			// Any status of 300 or more, redirects included, becomes an IOException that names the
			// service.
			if (conn.getResponseCode() >= 300) {
				throw new IOException(service + ": HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			// read returns -1 at the end of the stream; a count of 0 just loops again.
			while ((count = in.read(buffer)) >= 0) {
				body.write(buffer, 0, count);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			// Disconnects both on success and on every exception.
			conn.disconnect();
		}
	}
}
