/* Stand-in for the XML library's XiFactory: makes documents, elements, attributes and text nodes. */
package com.tibco.xml.datamodel;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.XmlTypedValue;

public class XiFactory {
    static final XiFactory INSTANCE = new XiFactory();

    public XiNode createDocument() {
        return new XiNode(XiNode.DOCUMENT, null, null);
    }

    public XiNode createElement(ExpandedName name) {
        return new XiNode(XiNode.ELEMENT, name, null);
    }

    /** An element holding one text node of that typed value. */
    public XiNode createElement(ExpandedName name, XmlTypedValue value) {
        XiNode element = createElement(name);
        element.setTypedValue(value);
        return element;
    }

    public XiNode createAttribute(String name, String value) {
        return new XiNode(XiNode.ATTRIBUTE, ExpandedName.makeName(name), XiNode.untyped(value));
    }

    public XiNode createText(String value) {
        return new XiNode(XiNode.TEXT, null, XiNode.untyped(value));
    }
}
