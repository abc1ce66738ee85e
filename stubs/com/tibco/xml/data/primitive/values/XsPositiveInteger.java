/* Stand-in for the XML library's XsPositiveInteger: an xs:positiveInteger value. */
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;

public class XsPositiveInteger extends XsValue {
    public XsPositiveInteger(long value) {
        super(String.valueOf(value), UT.POSITIVE_INTEGER);
    }
}
