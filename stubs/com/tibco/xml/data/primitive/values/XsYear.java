/* Stand-in for the XML library's XsYear: an xs:gYear value. */
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;

public class XsYear extends XsValue {
    private XsYear(String text) throws XmlAtomicValueParseException {
        super(UT.YEAR, text);
    }

    public static XsYear compile(String text) throws XmlAtomicValueParseException {
        return new XsYear(text);
    }
}
