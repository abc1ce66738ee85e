/* Stand-in for the XML library's XsYearMonth: an xs:gYearMonth value. */
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;

public class XsYearMonth extends XsValue {
    private XsYearMonth(String text) throws XmlAtomicValueParseException {
        super(UT.YEAR_MONTH, text);
    }

    public static XsYearMonth compile(String text) throws XmlAtomicValueParseException {
        return new XsYearMonth(text);
    }
}
