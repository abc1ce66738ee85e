/* Stand-in for the XML library's XsBase64Binary: an xs:base64Binary value. */
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;

public class XsBase64Binary extends XsValue {
    public XsBase64Binary(byte[] value) {
        super(java.util.Base64.getEncoder().encodeToString(value), UT.BASE64_BINARY);
    }
}
