/* Stand-in for the XML library's MutableElement: an element declaration under construction. */
package com.tibco.xml.schema.build;

import com.tibco.xml.schema.SmElement;
import com.tibco.xml.schema.SmSchema;
import com.tibco.xml.schema.SmType;

public interface MutableElement extends SmElement {
    void setName(String localName);

    void setSchema(SmSchema schema);

    void setType(SmType type);

    void setFixedValue(String value);

    void setAllowedDerivation(int flags);

    void setAllowedSubstitution(int flags);
}
