/* Stand-in for the XML library's UT: the uber types of the XSD built-in simple types, with their derivation. */
package com.tibco.xml.data.primitive;

import java.util.HashMap;
import java.util.Map;

public final class UT {
    private static final Map BY_NAME = new HashMap();
    private static final String ZONE = "(Z|[+-]\\d{2}:\\d{2})?";

    public static final XmlUberType UNKNOWN = make("untypedAtomic", null, null, null, null);
    public static final XmlUberType STRING = make("string", null, null, null, null);
    public static final XmlUberType BOOLEAN = make("boolean", null, "true|false|1|0", null, null);
    public static final XmlUberType DECIMAL = make("decimal", null, "[+-]?(\\d+(\\.\\d*)?|\\.\\d+)", null, null);
    public static final XmlUberType INTEGER = make("integer", DECIMAL, "[+-]?\\d+", null, null);
    public static final XmlUberType LONG = make("long", INTEGER, null, "-9223372036854775808", "9223372036854775807");
    public static final XmlUberType INT = make("int", LONG, null, "-2147483648", "2147483647");
    public static final XmlUberType SHORT = make("short", INT, null, "-32768", "32767");
    public static final XmlUberType BYTE = make("byte", SHORT, null, "-128", "127");
    public static final XmlUberType NON_NEGATIVE_INTEGER = make("nonNegativeInteger", INTEGER, null, "0", null);
    public static final XmlUberType POSITIVE_INTEGER = make("positiveInteger", NON_NEGATIVE_INTEGER, null, "1", null);
    public static final XmlUberType UNSIGNED_LONG = make("unsignedLong", NON_NEGATIVE_INTEGER, null, null, "18446744073709551615");
    public static final XmlUberType UNSIGNED_INT = make("unsignedInt", UNSIGNED_LONG, null, null, "4294967295");
    public static final XmlUberType UNSIGNED_SHORT = make("unsignedShort", UNSIGNED_INT, null, null, "65535");
    public static final XmlUberType UNSIGNED_BYTE = make("unsignedByte", UNSIGNED_SHORT, null, null, "255");
    public static final XmlUberType NON_POSITIVE_INTEGER = make("nonPositiveInteger", INTEGER, null, null, "0");
    public static final XmlUberType NEGATIVE_INTEGER = make("negativeInteger", NON_POSITIVE_INTEGER, null, null, "-1");
    public static final XmlUberType FLOAT = make("float", null, "[+-]?(\\d+(\\.\\d*)?|\\.\\d+)([eE][+-]?\\d+)?|INF|-INF|NaN", null, null);
    public static final XmlUberType DOUBLE = make("double", null, "[+-]?(\\d+(\\.\\d*)?|\\.\\d+)([eE][+-]?\\d+)?|INF|-INF|NaN", null, null);
    public static final XmlUberType DATETIME = make("dateTime", null, "-?\\d{4,}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}(\\.\\d+)?" + ZONE, null, null);
    public static final XmlUberType DATE = make("date", null, "-?\\d{4,}-\\d{2}-\\d{2}" + ZONE, null, null);
    public static final XmlUberType TIME = make("time", null, "\\d{2}:\\d{2}:\\d{2}(\\.\\d+)?" + ZONE, null, null);
    public static final XmlUberType YEAR_MONTH = make("gYearMonth", null, "-?\\d{4,}-\\d{2}" + ZONE, null, null);
    public static final XmlUberType YEAR = make("gYear", null, "-?\\d{4,}" + ZONE, null, null);
    public static final XmlUberType MONTH_DAY = make("gMonthDay", null, "--\\d{2}-\\d{2}" + ZONE, null, null);
    public static final XmlUberType DAY = make("gDay", null, "---\\d{2}" + ZONE, null, null);
    public static final XmlUberType MONTH = make("gMonth", null, "--\\d{2}" + ZONE, null, null);
    public static final XmlUberType BASE64_BINARY = make("base64Binary", null, "(([A-Za-z0-9+/]\\s*){4})*(([A-Za-z0-9+/]\\s*){2}==|([A-Za-z0-9+/]\\s*){3}=)?", null, null);
    public static final XmlUberType HEX_BINARY = make("hexBinary", null, "([0-9a-fA-F]{2})*", null, null);
    public static final XmlUberType DAY_TIME_DURATION = make("dayTimeDuration", null, "-?P(?=\\d|T\\d)(\\d+D)?(T(?=\\d)(\\d+H)?(\\d+M)?(\\d+(\\.\\d+)?S)?)?", null, null);

    private UT() {
    }

    private static XmlUberType make(String name, XmlUberType base, String lexical, String min, String max) {
        XmlUberType t = new XmlUberType(name, base, lexical, min, max);
        BY_NAME.put(name, t);
        return t;
    }

    /** The uber type of the XSD built-in type of that local name, or null. */
    public static XmlUberType forName(String name) {
        return (XmlUberType) BY_NAME.get(name);
    }
}
