/* Stand-in for the XML library's XsNonNegativeInteger: an xs:nonNegativeInteger value. */
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;

public class XsNonNegativeInteger extends XsValue {
    public XsNonNegativeInteger(long value) {
        super(String.valueOf(value), UT.NON_NEGATIVE_INTEGER);
    }
}
