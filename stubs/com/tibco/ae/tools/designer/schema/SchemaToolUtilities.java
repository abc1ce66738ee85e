/* Stand-in for the designer's SchemaToolUtilities: the system id of a resource, its full URI. */
package com.tibco.ae.tools.designer.schema;

import com.tibco.ae.designerapi.DesignerResource;

public final class SchemaToolUtilities {
    private SchemaToolUtilities() {
    }

    public static String getSystemID(DesignerResource resource) {
        return resource.getFullURI();
    }
}
