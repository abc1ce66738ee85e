/* Stand-in for the XML library's XsShort: an xs:short value. */
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;

public class XsShort extends XsValue {
    public XsShort(short value) {
        super(String.valueOf(value), UT.SHORT);
    }
}
