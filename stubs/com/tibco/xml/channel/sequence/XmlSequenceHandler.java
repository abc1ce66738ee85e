/* Stand-in for the XML library's XmlSequenceHandler: receives a typed XML event stream, as XiNode.serialize gives it. */
package com.tibco.xml.channel.sequence;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.XmlTypedValue;
import com.tibco.xml.schema.SmAttribute;
import com.tibco.xml.schema.SmElement;
import com.tibco.xml.schema.SmType;

import org.xml.sax.SAXException;

public interface XmlSequenceHandler {
    void startDocument() throws SAXException;

    void endDocument() throws SAXException;

    /** The element's declaration and type are null where the tree has none. */
    void startElement(ExpandedName name, SmElement element, SmType type) throws SAXException;

    void endElement(ExpandedName name, SmElement element, SmType type) throws SAXException;

    void attribute(ExpandedName name, XmlTypedValue value, SmAttribute attribute) throws SAXException;

    void text(XmlTypedValue value, boolean disableOutputEscaping) throws SAXException;
}
