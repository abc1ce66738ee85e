/* Stand-in for the XML library's XsDay: an xs:gDay value. */
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;

public class XsDay extends XsValue {
    private XsDay(String text) throws XmlAtomicValueParseException {
        super(UT.DAY, text);
    }

    public static XsDay compile(String text) throws XmlAtomicValueParseException {
        return new XsDay(text);
    }
}
