/* Stand-in for the designer's ResourceTypeTreeFilter: lets a reference field pick only resources of one type. */
package com.tibco.ae.designerapi.models;

import com.tibco.ae.designerapi.DesignerResource;

public class ResourceTypeTreeFilter {
    private final String resourceType;

    public ResourceTypeTreeFilter(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getResourceType() {
        return resourceType;
    }

    public boolean accept(DesignerResource resource) {
        return resourceType.equals(resource.getResourceType());
    }
}
