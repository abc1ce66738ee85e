/* Stand-in for the XML library's SmAttribute: an attribute declaration. */
package com.tibco.xml.schema;

public interface SmAttribute extends SmParticleTerm {
    SmType getType();

    boolean isRequired();
}
