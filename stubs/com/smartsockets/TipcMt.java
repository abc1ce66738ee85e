/* Stand-in for the message-bus client library's TipcMt: a registered message type (name, number, grammar). */
package com.smartsockets;

public class TipcMt {
	private final String name;
	private final int num;
	private final String grammar;

	TipcMt(String name, int num, String grammar) {
		this.name = name;
		this.num = num;
		this.grammar = grammar;
	}

	public int getNum() {
		return num;
	}

	public String getName() {
		return name;
	}

	public String getGrammar() {
		return grammar;
	}

	/** Removes this type from the process-wide registry. */
	public void destroy() {
		TipcSvc.remove(this);
	}
}
