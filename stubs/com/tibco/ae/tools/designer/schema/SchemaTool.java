/* Stand-in for the designer's SchemaTool: the schema namespaces built from the project's files, rebuilt for a resource when told it changed. */
package com.tibco.ae.tools.designer.schema;

import com.tibco.bw.store.TnsCache;

public class SchemaTool {
    public static final String NAME = "SchemaTool";

    private final TnsCache cache;

    public SchemaTool(TnsCache cache) {
        this.cache = cache;
    }

    public TnsCache getSmNamespaceProvider() {
        return cache;
    }

    /** Parses the resource's file again (or forgets it when the file is gone). */
    public void registerTnsResourceChange(String systemId) {
        cache.resourceChanged(systemId);
    }
}
