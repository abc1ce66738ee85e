/* Stand-in for the XML library's XmlTypedValue: a sequence of items; an atomic value is its own only item. */
package com.tibco.xml.data.primitive;

public interface XmlTypedValue {
    XmlItem getItem(int index);
}
