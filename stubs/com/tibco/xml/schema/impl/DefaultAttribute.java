/* Stand-in for the XML library's attribute declaration implementation. */
package com.tibco.xml.schema.impl;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.schema.SmAttribute;
import com.tibco.xml.schema.SmType;

public class DefaultAttribute implements SmAttribute {
    private final String name;
    private final SmType type;
    private final boolean required;

    public DefaultAttribute(String name, SmType type, boolean required) {
        this.name = name;
        this.type = type;
        this.required = required;
    }

    public String getName() {
        return name;
    }

    public ExpandedName getExpandedName() {
        return ExpandedName.makeName(name);
    }

    public SmType getType() {
        return type;
    }

    public boolean isRequired() {
        return required;
    }
}
