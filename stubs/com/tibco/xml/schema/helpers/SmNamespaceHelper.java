/* Stand-in for the XML library's SmNamespaceHelper: finds a top-level component of a namespace by name. */
package com.tibco.xml.schema.helpers;

import com.tibco.xml.schema.SmNamespace;
import com.tibco.xml.schema.SmType;

import java.util.Iterator;

public final class SmNamespaceHelper {
    private SmNamespaceHelper() {
    }

    /** The top-level type of that local name, or null. */
    public static SmType getType(SmNamespace namespace, String localName) {
        for (Iterator it = namespace.getComponents(); it.hasNext();) {
            Object c = it.next();
            if (c instanceof SmType && localName.equals(((SmType) c).getName())) {
                return (SmType) c;
            }
        }
        return null;
    }
}
