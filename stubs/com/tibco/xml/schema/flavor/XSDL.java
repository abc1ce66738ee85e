/* Stand-in for the XML library's XSDL flavor: the XSD built-in types of the 2001 namespace. */
package com.tibco.xml.schema.flavor;

import com.tibco.xml.schema.SmType;
import com.tibco.xml.schema.impl.DefaultType;

public final class XSDL {
    public static final String NAMESPACE = "http://www.w3.org/2001/XMLSchema";
    public static final Object FLAVOR = "XSDL";

    public static final SmType STRING = DefaultType.builtIn(NAMESPACE, "string");
    public static final SmType DATETIME = DefaultType.builtIn(NAMESPACE, "dateTime");
    public static final SmType BOOLEAN = DefaultType.builtIn(NAMESPACE, "boolean");
    public static final SmType INTEGER = DefaultType.builtIn(NAMESPACE, "integer");
    public static final SmType DOUBLE = DefaultType.builtIn(NAMESPACE, "double");
    public static final SmType SHORT = DefaultType.builtIn(NAMESPACE, "short");
    public static final SmType INT = DefaultType.builtIn(NAMESPACE, "int");
    public static final SmType BYTE = DefaultType.builtIn(NAMESPACE, "byte");
    public static final SmType HEX_BINARY = DefaultType.builtIn(NAMESPACE, "hexBinary");
    public static final SmType LONG = DefaultType.builtIn(NAMESPACE, "long");
    public static final SmType FLOAT = DefaultType.builtIn(NAMESPACE, "float");
    public static final SmType ANY_TYPE = DefaultType.builtIn(NAMESPACE, "anyType");
    public static final SmType DECIMAL = DefaultType.builtIn(NAMESPACE, "decimal");
    public static final SmType TIME = DefaultType.builtIn(NAMESPACE, "time");
    public static final SmType YEAR_MONTH = DefaultType.builtIn(NAMESPACE, "gYearMonth");
    public static final SmType YEAR = DefaultType.builtIn(NAMESPACE, "gYear");
    public static final SmType MONTH_DAY = DefaultType.builtIn(NAMESPACE, "gMonthDay");
    public static final SmType DAY = DefaultType.builtIn(NAMESPACE, "gDay");
    public static final SmType MONTH = DefaultType.builtIn(NAMESPACE, "gMonth");
    public static final SmType POSITIVE_INTEGER = DefaultType.builtIn(NAMESPACE, "positiveInteger");
    public static final SmType NON_NEGATIVE_INTEGER = DefaultType.builtIn(NAMESPACE, "nonNegativeInteger");
    public static final SmType NON_POSITIVE_INTEGER = DefaultType.builtIn(NAMESPACE, "nonPositiveInteger");
    public static final SmType NEGATIVE_INTEGER = DefaultType.builtIn(NAMESPACE, "negativeInteger");
    public static final SmType DATE = DefaultType.builtIn(NAMESPACE, "date");
    public static final SmType BASE64_BINARY = DefaultType.builtIn(NAMESPACE, "base64Binary");

    private XSDL() {
    }
}
