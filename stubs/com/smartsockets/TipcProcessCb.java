/* Stand-in for the message-bus client library's TipcProcessCb: a callback that mainLoop hands received messages to. */
package com.smartsockets;

public interface TipcProcessCb {
	void process(TipcMsg msg, Object arg);
}
