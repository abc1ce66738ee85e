/* Stand-in for the XML library's XiParser: reads XML, through the JDK's SAX parser, into an XiNode document; whitespace-only text is not kept. */
package com.tibco.xml.datamodel;

import com.tibco.xml.data.primitive.ExpandedName;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XiParser {
    public XiNode parse(InputSource input) throws SAXException {
        final XiFactory factory = XiFactory.INSTANCE;
        final XiNode document = factory.createDocument();
        DefaultHandler handler = new DefaultHandler() {
            XiNode current = document;
            StringBuilder text = new StringBuilder();

            public void startElement(String uri, String localName, String qName, Attributes atts) {
                flush();
                XiNode element = current.appendChild(factory.createElement(ExpandedName.makeName(uri, localName)));
                for (int i = 0; i < atts.getLength(); i++) {
                    element.setAttributeStringValue(ExpandedName.makeName(atts.getURI(i), atts.getLocalName(i)), atts.getValue(i));
                }
                current = element;
            }

            public void endElement(String uri, String localName, String qName) {
                flush();
                current = current.getParentNode();
            }

            public void characters(char[] ch, int start, int length) {
                text.append(ch, start, length);
            }

            private void flush() {
                if (text.toString().trim().length() > 0) {
                    current.appendChild(factory.createText(text.toString()));
                }
                text.setLength(0);
            }
        };
        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            spf.setNamespaceAware(true);
            spf.newSAXParser().parse(input, handler);
        } catch (ParserConfigurationException e) {
            throw new SAXException(e);
        } catch (IOException e) {
            throw new SAXException(e);
        }
        return document;
    }
}
