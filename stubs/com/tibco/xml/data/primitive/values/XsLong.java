/* Stand-in for the XML library's XsLong: an xs:long value. */
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;

public class XsLong extends XsValue {
    public XsLong(long value) {
        super(String.valueOf(value), UT.LONG);
    }
}
