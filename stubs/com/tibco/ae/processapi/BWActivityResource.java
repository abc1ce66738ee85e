/* Stand-in for the designer's BWActivityResource: an activity of a process, whose data is <activity><config>...</config></activity>. */
package com.tibco.ae.processapi;

import com.tibco.ae.designerapi.DesignerResource;

public abstract class BWActivityResource extends DesignerResource {
    public BWActivityResource() {
        this(false);
    }

    public BWActivityResource(boolean createModel) {
        super("activity", createModel);
    }
}
