/* Stand-in for the designer's ReferenceURIFormField: holds the path of another resource of the project, of a type its filters accept. */
package com.tibco.ae.designerapi.forms;

import com.tibco.ae.designerapi.DesignerDocument;
import com.tibco.ae.designerapi.DesignerResource;
import com.tibco.ae.designerapi.models.ResourceTypeTreeFilter;

import java.util.ArrayList;
import java.util.List;

public class ReferenceURIFormField extends ConfigFormField {
    private final List filters = new ArrayList();

    public ReferenceURIFormField(String propertyName, String label) {
        super(propertyName, label);
    }

    public void addFilter(ResourceTypeTreeFilter filter) {
        filters.add(filter);
    }

    /** Besides the base check: a path must name a resource of the document that a filter accepts. */
    public String check() {
        String problem = super.check();
        String path = getValue().trim();
        DesignerDocument doc = getResource() == null ? null : getResource().getDesignerDocument();
        if (problem != null || path.length() == 0 || doc == null) {
            return problem;
        }
        DesignerResource target = doc.getResource(path);
        if (target == null) {
            return getLabel() + ": no resource at " + path;
        }
        for (int i = 0; i < filters.size(); i++) {
            if (((ResourceTypeTreeFilter) filters.get(i)).accept(target)) {
                return null;
            }
        }
        return filters.isEmpty() ? null : getLabel() + ": " + path + " is a " + target.getResourceType();
    }
}
