/* Stand-in for the XML library's SmSchema: a schema document, the namespace it defines. */
package com.tibco.xml.schema;

public interface SmSchema extends SmNamespace {
}
