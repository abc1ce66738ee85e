/* Stand-in for the message-bus client library's TipcCb: the handle of a registered process callback. */
package com.smartsockets;

public class TipcCb {
	final TipcProcessCb cb;
	final TipcMt mt;
	final String subject;
	final Object arg;

	TipcCb(TipcProcessCb cb, TipcMt mt, String subject, Object arg) {
		this.cb = cb;
		this.mt = mt;
		this.subject = subject;
		this.arg = arg;
	}
}
