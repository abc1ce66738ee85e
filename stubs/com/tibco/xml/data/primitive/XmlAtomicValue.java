/* Stand-in for the XML library's XmlAtomicValue: a typed value with its uber type and casts. */
package com.tibco.xml.data.primitive;

import com.tibco.xml.data.primitive.values.XsDate;
import com.tibco.xml.data.primitive.values.XsDateTime;
import com.tibco.xml.data.primitive.values.XsTime;

public interface XmlAtomicValue extends XmlItem, XmlTypedValue {
    XmlUberType getUberType();

    String castAsString();

    byte[] castAsBase64Binary() throws XmlAtomicValueCastException;

    byte[] castAsHexBinary() throws XmlAtomicValueCastException;

    XsDate castAsDate() throws XmlAtomicValueCastException;

    XsDateTime castAsDateTime() throws XmlAtomicValueCastException;

    XsTime castAsTime() throws XmlAtomicValueCastException;
}
