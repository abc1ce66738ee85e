/* Stand-in for the XML library's serializer: writes an XiNode tree as XML text, one element a line. */
package com.tibco.xml.datamodel;

import com.tibco.xml.data.primitive.ExpandedName;

import java.util.Iterator;

public final class XiSerializer {
    private XiSerializer() {
    }

    public static String toXml(XiNode node) {
        StringBuilder sb = new StringBuilder();
        write(node, sb, "", null);
        return sb.toString();
    }

    private static void write(XiNode node, StringBuilder sb, String indent, String namespace) {
        switch (node.getNodeKind()) {
        case XiNode.DOCUMENT:
            for (Iterator it = node.getChildren(); it.hasNext();) {
                write((XiNode) it.next(), sb, indent, namespace);
            }
            break;
        case XiNode.TEXT:
        case XiNode.ATTRIBUTE:
            sb.append(escape(node.getStringValue()));
            break;
        default:
            ExpandedName name = node.getName();
            sb.append(indent).append('<').append(name.getLocalName());
            String ns = name.getNamespaceURI();
            if (ns == null ? namespace != null : !ns.equals(namespace)) {
                sb.append(" xmlns=\"").append(ns == null ? "" : escape(ns)).append('"');
            }
            for (Iterator it = node.getAttributes(); it.hasNext();) {
                XiNode a = (XiNode) it.next();
                sb.append(' ').append(a.getName().getLocalName()).append("=\"").append(escape(a.getStringValue())).append('"');
            }
            Iterator children = node.getChildren();
            if (!children.hasNext()) {
                sb.append("/>\n");
                break;
            }
            XiNode first = (XiNode) children.next();
            if (first.getNodeKind() == XiNode.TEXT) {
                sb.append('>').append(escape(node.getStringValue())).append("</").append(name.getLocalName()).append(">\n");
                break;
            }
            sb.append(">\n");
            for (XiNode child = first; child != null; child = children.hasNext() ? (XiNode) children.next() : null) {
                write(child, sb, indent + "  ", ns);
            }
            sb.append(indent).append("</").append(name.getLocalName()).append(">\n");
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
