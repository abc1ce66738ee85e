/* Stand-in for the XML library's MutableComponentFactory: makes the parts of a schema. */
package com.tibco.xml.schema.build;

public interface MutableComponentFactory {
    MutableElement createElement();

    MutableType createType();

    MutableParticle createParticle();

    MutableModelGroup createModelGroup();
}
