/* Stand-in for the XML library's XSDWriter: writes a schema as XSD text. */
package com.tibco.xml.util;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.schema.SmAttribute;
import com.tibco.xml.schema.SmElement;
import com.tibco.xml.schema.SmModelGroup;
import com.tibco.xml.schema.SmParticle;
import com.tibco.xml.schema.SmSchema;
import com.tibco.xml.schema.SmSupport;
import com.tibco.xml.schema.SmType;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class XSDWriter {
    private static final String[] COMPOSITORS = {"sequence", "choice", "all"};
    private final Map properties = new HashMap();
    private String targetNamespace;

    /** Takes the properties "com.tibco.xml.util.XSDWriter.Qualified-elementFormDefault" and "...-attributeFormDefault" (Boolean). */
    public void setProperty(String name, Object value) {
        properties.put(name, value);
    }

    /** Writes the schema's top-level types and elements; anonymous types are written inline. */
    public void write(SmSchema schema, Writer out, Map prefixes) throws IOException {
        targetNamespace = schema.getNamespace();
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        sb.append("<xsd:schema xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"");
        if (targetNamespace != null) {
            sb.append(" xmlns:tns=\"").append(escape(targetNamespace)).append("\" targetNamespace=\"")
              .append(escape(targetNamespace)).append('"');
        }
        sb.append(" elementFormDefault=\"").append(form("elementFormDefault")).append('"');
        sb.append(" attributeFormDefault=\"").append(form("attributeFormDefault")).append("\">\n");
        for (Iterator it = schema.getComponents(); it.hasNext();) {
            Object c = it.next();
            if (c instanceof SmType) {
                writeType((SmType) c, sb, "  ");
            } else {
                writeElement((SmElement) c, 1, 1, sb, "  ");
            }
        }
        sb.append("</xsd:schema>\n");
        out.write(sb.toString());
    }

    private String form(String name) {
        Object value = properties.get("com.tibco.xml.util.XSDWriter.Qualified-" + name);
        return Boolean.TRUE.equals(value) ? "qualified" : "unqualified";
    }

    private void writeType(SmType type, StringBuilder sb, String indent) {
        sb.append(indent).append("<xsd:complexType");
        if (type.getName() != null) {
            sb.append(" name=\"").append(escape(type.getName())).append('"');
        }
        sb.append(">\n");
        SmModelGroup group = type.getContentModel();
        if (group != null) {
            String compositor = COMPOSITORS[group.getCompositor()];
            sb.append(indent).append("  <xsd:").append(compositor).append(">\n");
            for (Iterator it = group.getParticles(); it.hasNext();) {
                SmParticle p = (SmParticle) it.next();
                writeElement((SmElement) p.getTerm(), p.getMinOccurrence(), p.getMaxOccurrence(), sb, indent + "    ");
            }
            sb.append(indent).append("  </xsd:").append(compositor).append(">\n");
        }
        for (Iterator it = type.getAttributes(); it.hasNext();) {
            SmAttribute a = (SmAttribute) it.next();
            sb.append(indent).append("  <xsd:attribute name=\"").append(escape(a.getName())).append("\" type=\"")
              .append(typeRef(a.getType())).append('"').append(a.isRequired() ? " use=\"required\"" : "").append("/>\n");
        }
        sb.append(indent).append("</xsd:complexType>\n");
    }

    private void writeElement(SmElement e, int min, int max, StringBuilder sb, String indent) {
        sb.append(indent).append("<xsd:element name=\"").append(escape(e.getName())).append('"');
        SmType type = e.getType();
        if (type != null && type.getName() != null) {
            sb.append(" type=\"").append(typeRef(type)).append('"');
        }
        if (e.getFixedValue() != null) {
            sb.append(" fixed=\"").append(escape(e.getFixedValue())).append('"');
        }
        if (min != 1) {
            sb.append(" minOccurs=\"").append(min).append('"');
        }
        if (max != 1) {
            sb.append(" maxOccurs=\"").append(max == Integer.MAX_VALUE ? "unbounded" : String.valueOf(max)).append('"');
        }
        if (type != null && type.getName() == null) {
            sb.append(">\n");
            writeType(type, sb, indent + "  ");
            sb.append(indent).append("</xsd:element>\n");
        } else {
            sb.append("/>\n");
        }
    }

    private String typeRef(SmType type) {
        ExpandedName name = type.getExpandedName();
        if (SmSupport.getNativeType(type) == type) {
            return "xsd:" + name.getLocalName();
        }
        return name.getNamespaceURI() != null && name.getNamespaceURI().equals(targetNamespace)
            ? "tns:" + name.getLocalName() : name.getLocalName();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
