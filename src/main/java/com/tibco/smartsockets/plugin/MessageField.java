/*
 * Carries one message field: a name, an int type code that starts at zero, and a stack of values.
 * A field counts as named only when its name is non-null and non-empty.
 */
package com.tibco.smartsockets.plugin;

import java.util.Stack;

class MessageField {

	String _name = null;
	int _type = 0;

	public Stack values = new Stack();

	public MessageField() {
	}

	public void setName(String name) {
		_name = name;
	}

	public String getName() {
		return _name;
	}

	public boolean isNamed() {
		if (_name != null && _name.length() > 0)
			return true;
		return false;
	}

	public void setType(int type) {
		_type = type;
	}

	public int getType() {
		return _type;
	}
}
