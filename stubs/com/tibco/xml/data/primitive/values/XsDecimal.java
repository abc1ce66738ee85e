/* Stand-in for the XML library's XsDecimal: an xs:decimal value. */
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;

public class XsDecimal extends XsValue {
    public XsDecimal(double value) {
        super(java.math.BigDecimal.valueOf(value).toPlainString(), UT.DECIMAL);
    }
}
