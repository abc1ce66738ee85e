/* Stand-in for the XML library's XmlAtomicValueParseException: text is not of the type it is compiled as. */
package com.tibco.xml.data.primitive;

public class XmlAtomicValueParseException extends Exception {
    public XmlAtomicValueParseException(String message) {
        super(message);
    }
}
