/* Stand-in for the engine's repository agent over a project folder: resource URIs, the object provider and the schema namespaces of the project's files. */
package com.tibco.bw.store;

import com.tibco.objectrepo.object.ObjectProvider;
import com.tibco.objectrepo.vfile.VFileFactory;

import java.io.File;

public class RepoAgent {
    private final ObjectProvider objectProvider;
    private final VFileFactory vFileFactory;
    private final TnsCache namespaces;

    public RepoAgent(File projectDir) {
        objectProvider = new ObjectProvider(projectDir);
        vFileFactory = new VFileFactory(objectProvider.getRoot());
        namespaces = new TnsCache(objectProvider.getRoot());
    }

    /** The URI of a resource path such as /Connection.ssconnres. */
    public String getRepoURI(String resourcePath) {
        String path = resourcePath.startsWith("/") ? resourcePath.substring(1) : resourcePath;
        return objectProvider.getRootUri(null) + path;
    }

    public ObjectProvider getObjectProvider() {
        return objectProvider;
    }

    public VFileFactory getVFileFactory() {
        return vFileFactory;
    }

    public TnsCache getSmNamespaceProvider() {
        return namespaces;
    }
}
