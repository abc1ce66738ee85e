/* Stand-in for the XML library's SmElement: an element declaration. */
package com.tibco.xml.schema;

public interface SmElement extends SmParticleTerm {
    SmType getType();

    /** The value the element is fixed to, or null. */
    String getFixedValue();
}
