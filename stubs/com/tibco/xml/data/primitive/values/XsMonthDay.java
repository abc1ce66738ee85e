/* Stand-in for the XML library's XsMonthDay: an xs:gMonthDay value. */
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;

public class XsMonthDay extends XsValue {
    private XsMonthDay(String text) throws XmlAtomicValueParseException {
        super(UT.MONTH_DAY, text);
    }

    public static XsMonthDay compile(String text) throws XmlAtomicValueParseException {
        return new XsMonthDay(text);
    }
}
