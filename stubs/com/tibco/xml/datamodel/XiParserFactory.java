/* Stand-in for the XML library's XiParserFactory: gives a parser that reads XML into an XiNode tree. */
package com.tibco.xml.datamodel;

public final class XiParserFactory {
    private XiParserFactory() {
    }

    public static XiParser newInstance() {
        return new XiParser();
    }
}
