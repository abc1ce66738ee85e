/* Stand-in for the XML library's TnsFragment: the schema a resource contributes to its namespace. */
package com.tibco.xml.tns.parse;

import com.tibco.xml.schema.SmSchema;

public interface TnsFragment {
    String getNamespace();

    SmSchema getSchema();
}
