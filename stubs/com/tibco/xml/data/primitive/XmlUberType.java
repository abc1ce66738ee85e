/* Stand-in for the XML library's XmlUberType: a built-in XSD value type, its base type and its lexical rule. */
package com.tibco.xml.data.primitive;

import java.math.BigInteger;
import java.util.regex.Pattern;

public final class XmlUberType {
    private final String name;
    private final XmlUberType base;
    private final Pattern lexical;
    private final BigInteger min;
    private final BigInteger max;

    XmlUberType(String name, XmlUberType base, String lexical, String min, String max) {
        this.name = name;
        this.base = base;
        this.lexical = lexical == null ? (base == null ? null : base.lexical) : Pattern.compile(lexical);
        this.min = min == null ? null : new BigInteger(min);
        this.max = max == null ? null : new BigInteger(max);
    }

    /** The XSD local name of the type, such as "int". */
    public String getName() {
        return name;
    }

    /** True when this type is the given one or derives from it, as int is an integer is a decimal. */
    public boolean isA(XmlUberType other) {
        for (XmlUberType t = this; t != null; t = t.base) {
            if (t == other) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks the text against the lexical space of this type and of every base type, and against
     * the bounds of an integer type; returns the text with its whitespace collapsed, except for
     * strings.
     */
    public String check(String text) throws XmlAtomicValueParseException {
        String value = isA(UT.STRING) || this == UT.UNKNOWN ? text : text.trim();
        for (XmlUberType t = this; t != null; t = t.base) {
            if (t.lexical != null && !t.lexical.matcher(value).matches()) {
                throw new XmlAtomicValueParseException("'" + text + "' is not a valid " + name);
            }
            if (t.min != null || t.max != null) {
                BigInteger v = new BigInteger(value.startsWith("+") ? value.substring(1) : value);
                if ((t.min != null && v.compareTo(t.min) < 0) || (t.max != null && v.compareTo(t.max) > 0)) {
                    throw new XmlAtomicValueParseException("'" + text + "' is out of the range of " + name);
                }
            }
        }
        return value;
    }

    public String toString() {
        return name;
    }
}
