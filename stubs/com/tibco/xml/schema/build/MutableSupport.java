/* Stand-in for the XML library's MutableSupport: shortcuts that add named types, elements and attributes to a schema. */
package com.tibco.xml.schema.build;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.schema.SmType;
import com.tibco.xml.schema.impl.DefaultAttribute;

public final class MutableSupport {
    private MutableSupport() {
    }

    /** A top-level complex type of that name, with an empty sequence. */
    public static MutableType createType(MutableSchema schema, String name) {
        MutableType type = schema.getComponentFactory().createType();
        type.setSchema(schema);
        type.setExpandedName(ExpandedName.makeName(schema.getNamespace(), name));
        type.setContentModel(sequence(schema));
        schema.addSchemaComponent(type);
        return type;
    }

    /** A top-level element of that name and type. */
    public static MutableElement createElement(MutableSchema schema, String name, SmType type) {
        MutableElement element = schema.getComponentFactory().createElement();
        element.setName(name);
        element.setSchema(schema);
        element.setType(type);
        schema.addSchemaComponent(element);
        return element;
    }

    public static MutableElement addOptionalLocalElement(MutableType type, String name, SmType elementType) {
        return addLocalElement(type, name, elementType, 0, 1);
    }

    public static MutableElement addRequiredLocalElement(MutableType type, String name, SmType elementType) {
        return addLocalElement(type, name, elementType, 1, 1);
    }

    public static MutableElement addRepeatingLocalElement(MutableType type, String name, SmType elementType) {
        return addLocalElement(type, name, elementType, 0, Integer.MAX_VALUE);
    }

    /** Appends a local element with those bounds to the type's content model. */
    public static MutableElement addLocalElement(MutableType type, String name, SmType elementType, int min, int max) {
        MutableSchema schema = (MutableSchema) type.getSchema();
        if (type.getContentModel() == null) {
            type.setContentModel(sequence(schema));
        }
        MutableElement element = schema.getComponentFactory().createElement();
        element.setName(name);
        element.setSchema(schema);
        element.setType(elementType);
        MutableParticle particle = schema.getComponentFactory().createParticle();
        particle.setMinOccurrence(min);
        particle.setMaxOccurrence(max);
        particle.setTerm(element);
        ((MutableModelGroup) type.getContentModel()).addParticle(particle);
        return element;
    }

    public static void addRequiredAttribute(MutableType type, String name, SmType attributeType) {
        addAttribute(type, name, attributeType, true);
    }

    public static void addAttribute(MutableType type, String name, SmType attributeType, boolean required) {
        type.addAttribute(new DefaultAttribute(name, attributeType, required));
    }

    private static MutableModelGroup sequence(MutableSchema schema) {
        MutableModelGroup group = schema.getComponentFactory().createModelGroup();
        group.setCompositor(0);
        group.setSchema(schema);
        return group;
    }
}
