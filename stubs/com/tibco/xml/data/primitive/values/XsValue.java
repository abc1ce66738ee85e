/*
 * Stand-in for the XML library's typed values: the base of the Xs* classes. A value keeps its XSD
 * lexical form and its uber type; the casts read the value back from the lexical form.
 */
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlAtomicValue;
import com.tibco.xml.data.primitive.XmlAtomicValueCastException;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;
import com.tibco.xml.data.primitive.XmlItem;
import com.tibco.xml.data.primitive.XmlUberType;

import java.util.Base64;
import java.util.HexFormat;

public class XsValue implements XmlAtomicValue {
    private final XmlUberType uberType;
    private final String lexical;

    /** Compiles text as a value of the given type; text outside the type's lexical space is rejected. */
    public XsValue(XmlUberType uberType, String text) throws XmlAtomicValueParseException {
        this.uberType = uberType;
        this.lexical = uberType.check(text);
    }

    /** For subclasses that build the lexical form themselves from a Java value. */
    XsValue(String lexical, XmlUberType uberType) {
        this.uberType = uberType;
        try {
            this.lexical = uberType.check(lexical);
        } catch (XmlAtomicValueParseException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    public XmlUberType getUberType() {
        return uberType;
    }

    public XmlItem getItem(int index) {
        if (index != 0) {
            throw new IndexOutOfBoundsException("An atomic value has one item");
        }
        return this;
    }

    public String castAsString() {
        return lexical;
    }

    public byte[] castAsBase64Binary() throws XmlAtomicValueCastException {
        check(UT.BASE64_BINARY);
        return Base64.getMimeDecoder().decode(lexical);
    }

    public byte[] castAsHexBinary() throws XmlAtomicValueCastException {
        check(UT.HEX_BINARY);
        return HexFormat.of().parseHex(lexical);
    }

    public XsDate castAsDate() throws XmlAtomicValueCastException {
        check(UT.DATE);
        return new XsDate(lexical);
    }

    public XsDateTime castAsDateTime() throws XmlAtomicValueCastException {
        check(UT.DATETIME);
        return new XsDateTime(lexical);
    }

    public XsTime castAsTime() throws XmlAtomicValueCastException {
        check(UT.TIME);
        return new XsTime(lexical);
    }

    private void check(XmlUberType target) throws XmlAtomicValueCastException {
        if (!uberType.isA(target)) {
            throw new XmlAtomicValueCastException("Cannot cast " + uberType + " '" + lexical + "' to " + target);
        }
    }

    public boolean equals(Object o) {
        return o instanceof XsValue && ((XsValue) o).uberType == uberType && ((XsValue) o).lexical.equals(lexical);
    }

    public int hashCode() {
        return lexical.hashCode();
    }

    public String toString() {
        return lexical;
    }

    /** The XSD lexical form of a float or double. */
    static String real(double d) {
        if (Double.isNaN(d)) {
            return "NaN";
        }
        if (Double.isInfinite(d)) {
            return d > 0 ? "INF" : "-INF";
        }
        return String.valueOf(d);
    }
}
