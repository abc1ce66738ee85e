/* Stand-in for the designer's BWSharedResource: a shared resource, saved in its own file as <BWSharedResource><config>...</config></BWSharedResource>. */
package com.tibco.ae.processapi;

import com.tibco.ae.designerapi.DesignerResource;

public abstract class BWSharedResource extends DesignerResource {
    public BWSharedResource() {
        this(false);
    }

    /** createModel makes the empty model and the property list now instead of at first use; initModel is left to the document. */
    public BWSharedResource(boolean createModel) {
        super("BWSharedResource", createModel);
    }
}
