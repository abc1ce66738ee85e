/* Stand-in for the designer's BroadCastUser: a resource that sends or receives on a subject, with the schemas it uses. */
package com.tibco.ae.designerapi.ui;

public interface BroadCastUser {
    int getBroadcastType();

    String[] getSchemas();

    String getSubject();

    String getResourceType();
}
