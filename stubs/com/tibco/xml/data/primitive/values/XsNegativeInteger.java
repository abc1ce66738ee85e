/* Stand-in for the XML library's XsNegativeInteger: an xs:negativeInteger value. */
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;

public class XsNegativeInteger extends XsValue {
    public XsNegativeInteger(long value) {
        super(String.valueOf(value), UT.NEGATIVE_INTEGER);
    }
}
