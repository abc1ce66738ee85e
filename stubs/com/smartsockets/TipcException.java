/* Stand-in for the message-bus client library's TipcException: the checked error its calls throw. */
package com.smartsockets;

public class TipcException extends Exception {
	private static final long serialVersionUID = 1L;

	public TipcException(String message) {
		super(message);
	}
}
