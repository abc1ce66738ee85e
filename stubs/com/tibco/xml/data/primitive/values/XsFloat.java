/* Stand-in for the XML library's XsFloat: an xs:float value. */
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;

public class XsFloat extends XsValue {
    public XsFloat(float value) {
        super(real(value), UT.FLOAT);
    }
}
