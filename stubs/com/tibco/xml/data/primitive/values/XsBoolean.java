/* Stand-in for the XML library's XsBoolean: an xs:boolean value. */
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;

public class XsBoolean extends XsValue {
    public XsBoolean(boolean value) {
        super(String.valueOf(value), UT.BOOLEAN);
    }
}
