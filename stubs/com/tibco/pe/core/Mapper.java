/*
 * Stand-in for the engine's input mapper: types an activity's input tree against the activity's
 * input declaration, as the engine does before eval. Each element gets its declaration and type,
 * each simple value and attribute its XSD type; an element of anyType that names a type of the
 * schema with xsi:type is typed by that type. Content the schema does not allow is rejected.
 */
package com.tibco.pe.core;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlUberType;
import com.tibco.xml.data.primitive.values.XsValue;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.schema.SmAttribute;
import com.tibco.xml.schema.SmElement;
import com.tibco.xml.schema.SmModelGroup;
import com.tibco.xml.schema.SmParticle;
import com.tibco.xml.schema.SmSupport;
import com.tibco.xml.schema.SmType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class Mapper {
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    private final Map namedTypes = new HashMap();

    private Mapper() {
    }

    /** Types the root element of the input (a document or an element) by the declaration, and returns it. */
    public static XiNode type(XiNode input, SmElement declaration) throws Exception {
        XiNode root = input;
        if (input.getNodeKind() == XiNode.DOCUMENT) {
            root = (XiNode) input.getChildren().next();
        }
        if (!declaration.getName().equals(root.getName().getLocalName())) {
            throw new Exception("Input is <" + root.getName().getLocalName() + ">, expected <" + declaration.getName() + ">");
        }
        Mapper mapper = new Mapper();
        mapper.collect(declaration.getType());
        mapper.typeElement(root, declaration);
        return root;
    }

    /** Finds the named types reachable from a type, which xsi:type may name. */
    private void collect(SmType type) {
        if (type == null || SmSupport.getNativeType(type) != null || namedTypes.containsValue(type)) {
            return;
        }
        if (type.getName() != null) {
            namedTypes.put(type.getName(), type);
        }
        SmModelGroup group = type.getContentModel();
        for (Iterator it = group == null ? null : group.getParticles(); it != null && it.hasNext();) {
            collect(((SmElement) ((SmParticle) it.next()).getTerm()).getType());
        }
    }

    private void typeElement(XiNode element, SmElement declaration) throws Exception {
        SmType type = declaration.getType();
        String xsiType = element.getAttributeStringValue(ExpandedName.makeName(XSI, "type"));
        // This stub honours xsi:type only where the declared type is itself named anyType, and
        // keeps just the part after the colon, looking it up by local name among the collected
        // types; XML Schema reads xsi:type as a QName resolved through the element's namespace
        // bindings and lets it name any type derived from the declared one.
        if (xsiType != null && "anyType".equals(type.getName())) {
            type = (SmType) namedTypes.get(xsiType.substring(xsiType.indexOf(':') + 1));
            if (type == null) {
                throw new Exception("Unknown xsi:type " + xsiType + " of <" + declaration.getName() + ">");
            }
        }
        element.setType(declaration, type);
        SmType nativeType = SmSupport.getNativeType(type);
        if (nativeType != null && !"anyType".equals(nativeType.getName())) {
            element.setTypedValue(value(nativeType, element.getStringValue()));
            return;
        }
        for (Iterator it = element.getAttributes(); it.hasNext();) {
            XiNode attribute = (XiNode) it.next();
            if (XSI.equals(attribute.getName().getNamespaceURI())) {
                continue;
            }
            SmAttribute decl = findAttribute(type.getAttributes(), attribute.getName().getLocalName());
            if (decl == null) {
                throw new Exception("Attribute " + attribute.getName() + " is not allowed on <" + declaration.getName() + ">");
            }
            element.setAttributeTypedValue(attribute.getName(), value(SmSupport.getNativeType(decl.getType()), attribute.getStringValue()), decl);
        }
        for (Iterator it = element.getChildren(); it.hasNext();) {
            XiNode child = (XiNode) it.next();
            if (child.getNodeKind() != XiNode.ELEMENT) {
                continue;
            }
            // Children are matched by local name alone, with their namespace ignored, and their
            // order, minOccurs and maxOccurs go unchecked, so input that an XML Schema validator
            // would reject for a missing, repeated or misplaced element passes this stub.
            SmElement decl = findElement(type.getContentModel(), child.getName().getLocalName());
            if (decl == null) {
                throw new Exception("Element <" + child.getName().getLocalName() + "> is not allowed in <" + declaration.getName() + ">");
            }
            typeElement(child, decl);
        }
    }

    private static SmAttribute findAttribute(Iterator attributes, String localName) {
        while (attributes.hasNext()) {
            SmAttribute attribute = (SmAttribute) attributes.next();
            if (localName.equals(attribute.getName())) {
                return attribute;
            }
        }
        return null;
    }

    private static SmElement findElement(SmModelGroup group, String localName) {
        for (Iterator it = group == null ? null : group.getParticles(); it != null && it.hasNext();) {
            SmElement element = (SmElement) ((SmParticle) it.next()).getTerm();
            if (localName.equals(element.getName())) {
                return element;
            }
        }
        return null;
    }

    private static XsValue value(SmType nativeType, String text) throws Exception {
        XmlUberType uberType = nativeType == null ? UT.STRING : UT.forName(nativeType.getName());
        return new XsValue(uberType == null ? UT.STRING : uberType, text);
    }
}
