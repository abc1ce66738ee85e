/* Stand-in for the XML library's SmNamespaceProvider: finds the schema namespace of a URI. */
package com.tibco.xml.schema;

public interface SmNamespaceProvider {
    /** The namespace of that URI, or null when none is known. */
    SmNamespace getNamespace(String namespaceURI);
}
