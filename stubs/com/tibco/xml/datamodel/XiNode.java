/*
 * Stand-in for the XML library's XiNode: a node of an XML tree (document, element, attribute or
 * text). An element may carry its declaration and type, and attribute and text nodes a typed value.
 */
package com.tibco.xml.datamodel;

import com.tibco.xml.channel.sequence.XmlSequenceHandler;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;
import com.tibco.xml.data.primitive.XmlTypedValue;
import com.tibco.xml.data.primitive.values.XsValue;
import com.tibco.xml.schema.SmAttribute;
import com.tibco.xml.schema.SmElement;
import com.tibco.xml.schema.SmType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXException;

public class XiNode {
    public static final int DOCUMENT = 0;
    public static final int ELEMENT = 1;
    public static final int ATTRIBUTE = 2;
    public static final int TEXT = 3;

    private final int kind;
    private final ExpandedName name;
    private XiNode parent;
    private final List children = new ArrayList();
    private final Map attributes = new LinkedHashMap();
    private XmlTypedValue typedValue;
    private SmElement declaration;
    private SmAttribute attributeDeclaration;
    private SmType type;

    XiNode(int kind, ExpandedName name, XmlTypedValue typedValue) {
        this.kind = kind;
        this.name = name;
        this.typedValue = typedValue;
    }

    public int getNodeKind() {
        return kind;
    }

    public ExpandedName getName() {
        return name;
    }

    public XiNode getParentNode() {
        return parent;
    }

    public XiNode appendChild(XiNode child) {
        child.parent = this;
        children.add(child);
        return child;
    }

    public XiNode appendElement(ExpandedName elementName, XmlTypedValue value) {
        return appendChild(XiFactory.INSTANCE.createElement(elementName, value));
    }

    public XiNode appendElement(ExpandedName elementName, String value) {
        XiNode element = XiFactory.INSTANCE.createElement(elementName);
        element.setStringValue(value);
        return appendChild(element);
    }

    /** The child nodes, elements and text, in order. */
    public Iterator getChildren() {
        return new ArrayList(children).iterator();
    }

    public void removeChild(XiNode child) {
        children.remove(child);
    }

    public void setAttribute(XiNode attribute) {
        attribute.parent = this;
        attributes.put(attribute.name, attribute);
    }

    public void setAttributeStringValue(ExpandedName attributeName, String value) {
        setAttributeTypedValue(attributeName, untyped(value), null);
    }

    public void setAttributeTypedValue(ExpandedName attributeName, XmlTypedValue value, SmAttribute declaration) {
        XiNode attribute = new XiNode(ATTRIBUTE, attributeName, value);
        attribute.attributeDeclaration = declaration;
        setAttribute(attribute);
    }

    public Iterator getAttributes() {
        return new ArrayList(attributes.values()).iterator();
    }

    public String getAttributeStringValue(ExpandedName attributeName) {
        XiNode attribute = (XiNode) attributes.get(attributeName);
        return attribute == null ? null : attribute.getStringValue();
    }

    /** The text of an attribute or text node, or the text of all the descendants of an element or document. */
    public String getStringValue() {
        if (kind == ATTRIBUTE || kind == TEXT) {
            return typedValue.toString();
        }
        StringBuilder sb = new StringBuilder();
        for (Iterator it = children.iterator(); it.hasNext();) {
            sb.append(((XiNode) it.next()).getStringValue());
        }
        return sb.toString();
    }

    /** Replaces the element's children by one text node; an empty string leaves it empty. */
    public void setStringValue(String value) {
        children.clear();
        if (value != null && value.length() > 0) {
            appendChild(new XiNode(TEXT, null, untyped(value)));
        }
    }

    /** The typed value of an attribute or text node, or of an element's only text child. */
    public XmlTypedValue getTypedValue() {
        if (kind == ELEMENT && children.size() == 1) {
            return ((XiNode) children.get(0)).getTypedValue();
        }
        return typedValue;
    }

    public void setTypedValue(XmlTypedValue value) {
        if (kind == ELEMENT) {
            children.clear();
            appendChild(new XiNode(TEXT, null, value));
        } else {
            typedValue = value;
        }
    }

    public SmType getType() {
        return type;
    }

    /** Gives an element its declaration and type, as a validating parser or mapper does. */
    public void setType(SmElement declaration, SmType type) {
        this.declaration = declaration;
        this.type = type;
    }

    /** Walks this node and its descendants, giving the handler each event with the declarations and types the tree has. */
    public void serialize(XmlSequenceHandler handler) throws SAXException {
        switch (kind) {
        case DOCUMENT:
            handler.startDocument();
            serializeChildren(handler);
            handler.endDocument();
            break;
        case ELEMENT:
            handler.startElement(name, declaration, type);
            for (Iterator it = attributes.values().iterator(); it.hasNext();) {
                XiNode a = (XiNode) it.next();
                handler.attribute(a.name, a.typedValue, a.attributeDeclaration);
            }
            serializeChildren(handler);
            handler.endElement(name, declaration, type);
            break;
        case ATTRIBUTE:
            handler.attribute(name, typedValue, attributeDeclaration);
            break;
        default:
            handler.text(typedValue, false);
        }
    }

    private void serializeChildren(XmlSequenceHandler handler) throws SAXException {
        for (Iterator it = children.iterator(); it.hasNext();) {
            ((XiNode) it.next()).serialize(handler);
        }
    }

    static XmlTypedValue untyped(String text) {
        try {
            return new XsValue(UT.UNKNOWN, text);
        } catch (XmlAtomicValueParseException e) {
            throw new IllegalStateException(e);
        }
    }

    public String toString() {
        return XiSerializer.toXml(this);
    }
}
