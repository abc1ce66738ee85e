/* Stand-in for the XML library's SmType: a simple or complex type; built-in types have no content model. */
package com.tibco.xml.schema;

import com.tibco.xml.data.primitive.ExpandedName;

import java.util.Iterator;

public interface SmType {
    /** The local name, or null for an anonymous type. */
    String getName();

    ExpandedName getExpandedName();

    /** The type this one derives from, or null. */
    SmType getBaseType();

    SmModelGroup getContentModel();

    /** The SmAttribute declarations of a complex type. */
    Iterator getAttributes();

    /** The schema that holds the type; null for a built-in type. */
    SmSchema getSchema();
}
