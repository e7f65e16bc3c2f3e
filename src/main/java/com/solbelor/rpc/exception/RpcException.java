/*
 * Wraps URI, I/O and JSON failures so that callers catch a single type.
 */
package com.solbelor.rpc.exception;

public class RpcException extends Exception {
	private static final long serialVersionUID = 1L;

	public RpcException(Throwable cause) {
		super(cause);
	}
}
