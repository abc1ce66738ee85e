/* Stand-in for the XML library's DefaultComponentFactory: makes the default implementations of schema parts. */
package com.tibco.xml.schema.impl;

import com.tibco.xml.schema.build.MutableComponentFactory;
import com.tibco.xml.schema.build.MutableElement;
import com.tibco.xml.schema.build.MutableModelGroup;
import com.tibco.xml.schema.build.MutableParticle;
import com.tibco.xml.schema.build.MutableType;

public class DefaultComponentFactory implements MutableComponentFactory {
    private static final DefaultComponentFactory INSTANCE = new DefaultComponentFactory();

    public static DefaultComponentFactory getTnsAwareInstance() {
        return INSTANCE;
    }

    public MutableElement createElement() {
        return new DefaultElement();
    }

    public MutableType createType() {
        return new DefaultType();
    }

    public MutableParticle createParticle() {
        return new DefaultParticle();
    }

    public MutableModelGroup createModelGroup() {
        return new DefaultModelGroup();
    }
}
