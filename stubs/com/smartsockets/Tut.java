/* Stand-in for the message-bus client library's Tut: process-wide options copied into each new connection. */
package com.smartsockets;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Tut {
	private static final Map<String, String> OPTIONS = new ConcurrentHashMap<>();

	private Tut() {
	}

	public static void setOption(String name, String value) throws TipcException {
		checkOption(name, value);
		OPTIONS.put(name, value);
	}

	/** Option names have the form ss.<word>; values must be present. */
	static void checkOption(String name, String value) throws TipcException {
		if (name == null || !name.matches("ss\\.\\w+")) {
			throw new TipcException("invalid option name: " + name);
		}
		if (value == null) {
			throw new TipcException("no value for option " + name);
		}
	}

	static Map<String, String> options() {
		return new HashMap<>(OPTIONS);
	}
}
