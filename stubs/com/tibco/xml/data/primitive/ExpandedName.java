/* Stand-in for the XML library's ExpandedName: a namespace URI and a local name, equal by both. */
package com.tibco.xml.data.primitive;

public final class ExpandedName {
    private final String namespaceURI;
    private final String localName;

    private ExpandedName(String namespaceURI, String localName) {
        this.namespaceURI = (namespaceURI == null || namespaceURI.length() == 0) ? null : namespaceURI;
        this.localName = localName;
    }

    public static ExpandedName makeName(String localName) {
        return new ExpandedName(null, localName);
    }

    public static ExpandedName makeName(String namespaceURI, String localName) {
        return new ExpandedName(namespaceURI, localName);
    }

    public String getNamespaceURI() {
        return namespaceURI;
    }

    public String getLocalName() {
        return localName;
    }

    public boolean equals(Object o) {
        if (!(o instanceof ExpandedName)) {
            return false;
        }
        ExpandedName other = (ExpandedName) o;
        return java.util.Objects.equals(namespaceURI, other.namespaceURI)
            && java.util.Objects.equals(localName, other.localName);
    }

    public int hashCode() {
        return java.util.Objects.hash(namespaceURI, localName);
    }

    public String toString() {
        return namespaceURI == null ? localName : "{" + namespaceURI + "}" + localName;
    }
}
