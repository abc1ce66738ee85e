/* Stand-in for the XML library's XsNonPositiveInteger: an xs:nonPositiveInteger value. */
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;

public class XsNonPositiveInteger extends XsValue {
    public XsNonPositiveInteger(long value) {
        super(String.valueOf(value), UT.NON_POSITIVE_INTEGER);
    }
}
