/* Stand-in for the XML library's SmParticleTerm: what a particle holds, here an element or an attribute. */
package com.tibco.xml.schema;

import com.tibco.xml.data.primitive.ExpandedName;

public interface SmParticleTerm {
    String getName();

    ExpandedName getExpandedName();
}
