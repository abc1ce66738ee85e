/* Stand-in for the XML library's SmModelGroup: a compositor (0 sequence, 1 choice, 2 all) over particles. */
package com.tibco.xml.schema;

import java.util.Iterator;

public interface SmModelGroup {
    int getCompositor();

    /** The SmParticle members, in order. */
    Iterator getParticles();
}
