/* Stand-in for the XML library's XsByte: an xs:byte value. */
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;

public class XsByte extends XsValue {
    public XsByte(byte value) {
        super(String.valueOf(value), UT.BYTE);
    }
}
