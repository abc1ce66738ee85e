/* Stand-in for the message-bus client library's TipcSvc: the process-wide message type registry and factory. */
package com.smartsockets;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class TipcSvc {
	private static final Map<String, TipcMt> BY_NAME = new HashMap<>();
	private static final Map<Integer, TipcMt> BY_NUM = new HashMap<>();
	private static final Set<String> FIELD_WORDS = Set.of("char", "binary", "str", "int2", "int4", "int8",
			"real4", "real8", "msg", "timestamp", "bool", "byte", "utf8", "xml");

	private TipcSvc() {
	}

	/** A null grammar is taken as an empty one (a type with no fields). */
	public static synchronized TipcMt createMt(String name, int number, String grammar) throws TipcException {
		if (name == null || name.trim().length() == 0) {
			throw new TipcException("message type name is empty");
		}
		if (BY_NAME.containsKey(name)) {
			throw new TipcException("message type name " + name + " is taken");
		}
		if (BY_NUM.containsKey(number)) {
			throw new TipcException("message type number " + number + " is taken");
		}
		String g = grammar == null ? "" : grammar;
		checkGrammar(g);
		TipcMt mt = new TipcMt(name, number, g);
		BY_NAME.put(name, mt);
		BY_NUM.put(number, mt);
		return mt;
	}

	/** Field words (optionally _array), separated by whitespace or commas, with at most one trailing { ... } group. */
	private static void checkGrammar(String grammar) throws TipcException {
		String[] words = grammar.replace("{", " { ").replace("}", " } ").trim().split("[\\s,]+");
		int open = -1;
		boolean closed = false;
		for (int i = 0; i < words.length; i++) {
			String w = words[i].toLowerCase(Locale.ROOT);
			if (w.length() == 0) {
				continue;
			}
			if (closed) {
				throw new TipcException("grammar [" + grammar + "]: nothing may follow the } group");
			} else if (w.equals("{")) {
				if (open >= 0) {
					throw new TipcException("grammar [" + grammar + "]: only one { group is allowed");
				}
				open = i;
			} else if (w.equals("}")) {
				if (open < 0 || i == open + 1) {
					throw new TipcException("grammar [" + grammar + "]: unmatched or empty { } group");
				}
				closed = true;
			} else if (!FIELD_WORDS.contains(w.endsWith("_array") ? w.substring(0, w.length() - 6) : w)) {
				throw new TipcException("grammar [" + grammar + "]: unknown field type " + words[i]);
			}
		}
		if (open >= 0 && !closed) {
			throw new TipcException("grammar [" + grammar + "]: { group is not closed");
		}
	}

	public static synchronized TipcMt lookupMt(String name) {
		return BY_NAME.get(name);
	}

	public static synchronized TipcMt lookupMt(int number) {
		return BY_NUM.get(number);
	}

	static synchronized void remove(TipcMt mt) {
		BY_NAME.remove(mt.getName(), mt);
		BY_NUM.remove(mt.getNum(), mt);
	}

	/** A null type gives a message with no type. */
	public static TipcMsg createMsg(TipcMt mt) {
		return new TipcMsg(mt);
	}

	/** A number with no registered type gives a message with no type. */
	public static TipcMsg createMsg(int number) {
		return new TipcMsg(lookupMt(number));
	}

	/** A new, unconnected connection holding a copy of the options set through Tut.setOption. */
	public static TipcSrv createSrv() {
		return new TipcSrv(Tut.options());
	}
}
