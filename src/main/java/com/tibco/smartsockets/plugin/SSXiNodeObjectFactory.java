/*
 * Read-only node object factory that only passes the BWSharedResource expanded name to its
 * superclass.
 */
package com.tibco.smartsockets.plugin;

import com.tibco.pe.load.ReadOnlyXiNodeObjectFactory;
import com.tibco.xml.data.primitive.ExpandedName;

/**
 * Factory for the SS Plug-in
 */
public class SSXiNodeObjectFactory extends ReadOnlyXiNodeObjectFactory {

    private static final ExpandedName name = ExpandedName
            .makeName("BWSharedResource");

    public SSXiNodeObjectFactory() {
        super(name);
    }

}
