/* Stand-in for the XML library's MutableModelGroup: a model group under construction. */
package com.tibco.xml.schema.build;

import com.tibco.xml.schema.SmModelGroup;
import com.tibco.xml.schema.SmParticle;
import com.tibco.xml.schema.SmSchema;

public interface MutableModelGroup extends SmModelGroup {
    void setCompositor(int compositor);

    void setSchema(SmSchema schema);

    void addParticle(SmParticle particle);
}
