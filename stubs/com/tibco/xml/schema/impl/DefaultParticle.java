/* Stand-in for the XML library's particle implementation. */
package com.tibco.xml.schema.impl;

import com.tibco.xml.schema.SmParticleTerm;
import com.tibco.xml.schema.build.MutableParticle;

public class DefaultParticle implements MutableParticle {
    private int min = 1;
    private int max = 1;
    private SmParticleTerm term;

    public int getMinOccurrence() {
        return min;
    }

    public void setMinOccurrence(int min) {
        this.min = min;
    }

    public int getMaxOccurrence() {
        return max;
    }

    public void setMaxOccurrence(int max) {
        this.max = max;
    }

    public SmParticleTerm getTerm() {
        return term;
    }

    public void setTerm(SmParticleTerm term) {
        this.term = term;
    }
}
