/* Stand-in for the XML library's model group implementation. */
package com.tibco.xml.schema.impl;

import com.tibco.xml.schema.SmParticle;
import com.tibco.xml.schema.SmSchema;
import com.tibco.xml.schema.build.MutableModelGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DefaultModelGroup implements MutableModelGroup {
    private int compositor;
    private final List particles = new ArrayList();

    public int getCompositor() {
        return compositor;
    }

    public void setCompositor(int compositor) {
        this.compositor = compositor;
    }

    public void setSchema(SmSchema schema) {
    }

    public Iterator getParticles() {
        return particles.iterator();
    }

    public void addParticle(SmParticle particle) {
        particles.add(particle);
    }
}
