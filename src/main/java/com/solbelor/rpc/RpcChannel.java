/*
 * Abstracts one blocking exchange of JSON text; the transports build the request JSON and parse
 * the answer.
 */
package com.solbelor.rpc;

import java.io.IOException;
import java.net.URISyntaxException;

public interface RpcChannel {
	/** Sends the JSON text to the named service and returns the answer's text. */
	String invokeBlockingJSON(String service, String json) throws URISyntaxException,
			IOException;
}
