/* Stand-in for the XML library's XmlAtomicValueCastException: a value cannot be cast to the asked type. */
package com.tibco.xml.data.primitive;

public class XmlAtomicValueCastException extends Exception {
    public XmlAtomicValueCastException(String message) {
        super(message);
    }
}
