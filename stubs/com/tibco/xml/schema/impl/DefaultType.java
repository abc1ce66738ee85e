/* Stand-in for the XML library's type implementation: a built-in simple type or a complex type with a content model and attributes. */
package com.tibco.xml.schema.impl;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.schema.SmAttribute;
import com.tibco.xml.schema.SmModelGroup;
import com.tibco.xml.schema.SmSchema;
import com.tibco.xml.schema.SmType;
import com.tibco.xml.schema.build.MutableType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DefaultType implements MutableType {
    private ExpandedName name;
    private SmType baseType;
    private SmSchema schema;
    private SmModelGroup contentModel;
    private final List attributes = new ArrayList();

    public DefaultType() {
    }

    /** A built-in type of the given XSD namespace. */
    public static DefaultType builtIn(String namespaceURI, String localName) {
        // Types made by builtIn get no base type, and this stub offers no way to set one. The XSD
        // derivation chain among built-ins, such as int from long from integer from decimal, is
        // therefore absent. SmSupport.getNativeType only finds a type that is itself built in.
        DefaultType type = new DefaultType();
        type.name = ExpandedName.makeName(namespaceURI, localName);
        return type;
    }

    public String getName() {
        return name == null ? null : name.getLocalName();
    }

    public ExpandedName getExpandedName() {
        return name;
    }

    public void setExpandedName(ExpandedName name) {
        this.name = name;
    }

    public SmType getBaseType() {
        return baseType;
    }

    public SmSchema getSchema() {
        return schema;
    }

    public void setSchema(SmSchema schema) {
        this.schema = schema;
    }

    public SmModelGroup getContentModel() {
        return contentModel;
    }

    public void setContentModel(SmModelGroup group) {
        this.contentModel = group;
    }

    public Iterator getAttributes() {
        return attributes.iterator();
    }

    public void addAttribute(SmAttribute attribute) {
        attributes.add(attribute);
    }

    public void setAllowedDerivation(int flags) {
    }

    public void setAllowedSubstitution(int flags) {
    }

    public boolean equals(Object o) {
        return this == o || (o instanceof DefaultType && name != null && schema == null
            && ((DefaultType) o).schema == null && name.equals(((DefaultType) o).name));
    }

    public int hashCode() {
        return name == null ? System.identityHashCode(this) : name.hashCode();
    }

    public String toString() {
        return name == null ? "anonymous type" : name.toString();
    }
}
