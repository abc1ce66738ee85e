/* Stand-in for the XML library's XsTime: an xs:time value. */
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;

public class XsTime extends XsValue {
    XsTime(String lexical) {
        super(lexical, UT.TIME);
    }

    public static XsTime compile(String text) throws XmlAtomicValueParseException {
        return new XsTime(UT.TIME.check(text));
    }
}
