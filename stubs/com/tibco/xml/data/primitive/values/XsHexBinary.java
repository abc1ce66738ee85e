/* Stand-in for the XML library's XsHexBinary: an xs:hexBinary value. */
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;

public class XsHexBinary extends XsValue {
    public XsHexBinary(byte[] value) {
        super(java.util.HexFormat.of().withUpperCase().formatHex(value), UT.HEX_BINARY);
    }
}
