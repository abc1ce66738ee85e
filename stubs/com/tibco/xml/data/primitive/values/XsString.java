/* Stand-in for the XML library's XsString: an xs:string value. */
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;

public class XsString extends XsValue {
    public XsString(String value) {
        super(value, UT.STRING);
    }
}
