/* Stand-in for the XML library's SmSupport: schema helpers. */
package com.tibco.xml.schema;

import com.tibco.xml.data.primitive.ExpandedName;

public final class SmSupport {
    private SmSupport() {
    }

    /** The built-in XSD type a type is or derives from; null for null or a type with no built-in base. */
    public static SmType getNativeType(SmType type) {
        for (SmType t = type; t != null; t = t.getBaseType()) {
            ExpandedName name = t.getExpandedName();
            if (name != null && name.getNamespaceURI() != null && name.getNamespaceURI().startsWith("http://www.w3.org/")
                && name.getNamespaceURI().endsWith("/XMLSchema")) {
                return t;
            }
        }
        return null;
    }
}
