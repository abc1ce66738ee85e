/* Stand-in for the XML library's MutableParticle: a particle under construction. */
package com.tibco.xml.schema.build;

import com.tibco.xml.schema.SmParticle;
import com.tibco.xml.schema.SmParticleTerm;

public interface MutableParticle extends SmParticle {
    void setMinOccurrence(int min);

    void setMaxOccurrence(int max);

    void setTerm(SmParticleTerm term);
}
