/* Stand-in for the XML library's XmlItem: one item of a typed value; toString gives its text. */
package com.tibco.xml.data.primitive;

public interface XmlItem {
}
