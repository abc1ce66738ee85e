/* Stand-in for the XML library's XsDouble: an xs:double value. */
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;

public class XsDouble extends XsValue {
    public XsDouble(double value) {
        super(real(value), UT.DOUBLE);
    }
}
