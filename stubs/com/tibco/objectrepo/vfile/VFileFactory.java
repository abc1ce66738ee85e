/* Stand-in for the host repository's VFileFactory: the project folder the repository's files live in. */
package com.tibco.objectrepo.vfile;

import java.io.File;

public class VFileFactory {
    private final File root;

    public VFileFactory(File root) {
        this.root = root;
    }

    public File getRoot() {
        return root;
    }
}
