/* Stand-in for the XML library's SmParticle: a term with its occurrence bounds (Integer.MAX_VALUE is unbounded). */
package com.tibco.xml.schema;

public interface SmParticle {
    SmParticleTerm getTerm();

    int getMinOccurrence();

    int getMaxOccurrence();
}
