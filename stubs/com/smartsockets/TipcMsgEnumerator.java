/* Stand-in for the message-bus client library's TipcMsgEnumerator: walks a message's fields in order. */
package com.smartsockets;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

public class TipcMsgEnumerator implements Enumeration<TipcMsgEnumeratorElement> {
	private final Iterator<TipcMsgEnumeratorElement> it;

	TipcMsgEnumerator(List<TipcMsgEnumeratorElement> fields) {
		it = new ArrayList<>(fields).iterator();
	}

	public boolean hasMoreElements() {
		return it.hasNext();
	}

	public TipcMsgEnumeratorElement nextElement() {
		return it.next();
	}
}
