/* Stand-in for the XML library's SmFactory: makes new, empty mutable schemas. */
package com.tibco.xml.schema;

import com.tibco.xml.schema.build.MutableSchema;
import com.tibco.xml.schema.impl.DefaultSchema;

public class SmFactory {
    public static SmFactory newInstance() {
        return new SmFactory();
    }

    public MutableSchema createMutableSchema() {
        return new DefaultSchema();
    }
}
