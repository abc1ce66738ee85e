/* Stand-in for the XML library's XsInt: an xs:int value. */
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;

public class XsInt extends XsValue {
    public XsInt(int value) {
        super(String.valueOf(value), UT.INT);
    }
}
