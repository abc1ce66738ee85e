/* Stand-in for the XML library's MutableType: a complex type under construction. */
package com.tibco.xml.schema.build;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.schema.SmAttribute;
import com.tibco.xml.schema.SmModelGroup;
import com.tibco.xml.schema.SmSchema;
import com.tibco.xml.schema.SmType;

public interface MutableType extends SmType {
    void setSchema(SmSchema schema);

    void setExpandedName(ExpandedName name);

    void setContentModel(SmModelGroup group);

    void addAttribute(SmAttribute attribute);

    void setAllowedDerivation(int flags);

    void setAllowedSubstitution(int flags);
}
