/* Stand-in for the XML library's XsMonth: an xs:gMonth value. */
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;

public class XsMonth extends XsValue {
    private XsMonth(String text) throws XmlAtomicValueParseException {
        super(UT.MONTH, text);
    }

    public static XsMonth compile(String text) throws XmlAtomicValueParseException {
        return new XsMonth(text);
    }
}
