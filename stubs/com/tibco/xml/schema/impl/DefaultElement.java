/* Stand-in for the XML library's element declaration implementation. */
package com.tibco.xml.schema.impl;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.schema.SmSchema;
import com.tibco.xml.schema.SmType;
import com.tibco.xml.schema.build.MutableElement;

public class DefaultElement implements MutableElement {
    private String name;
    private SmSchema schema;
    private SmType type;
    private String fixedValue;
    boolean global;

    public String getName() {
        return name;
    }

    public void setName(String localName) {
        this.name = localName;
    }

    /** A top-level element is in the schema's namespace; a local one is unqualified. */
    public ExpandedName getExpandedName() {
        return ExpandedName.makeName(global && schema != null ? schema.getNamespace() : null, name);
    }

    public void setSchema(SmSchema schema) {
        this.schema = schema;
    }

    public SmType getType() {
        return type;
    }

    public void setType(SmType type) {
        this.type = type;
    }

    public String getFixedValue() {
        return fixedValue;
    }

    public void setFixedValue(String value) {
        this.fixedValue = value;
    }

    public void setAllowedDerivation(int flags) {
    }

    public void setAllowedSubstitution(int flags) {
    }

    public String toString() {
        return "element " + name;
    }
}
