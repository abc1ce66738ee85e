/* Stand-in for the XML library's SmNamespace: the top-level components of one target namespace. */
package com.tibco.xml.schema;

import java.util.Iterator;

public interface SmNamespace {
    String getNamespace();

    /** The top-level types and elements. */
    Iterator getComponents();
}
