/* Stand-in for the designer's application object: the repository the open project lives in. */
package com.tibco.ae.designerapi;

import com.tibco.bw.store.RepoAgent;
import com.tibco.objectrepo.object.ObjectProvider;

public class DesignerApplication {
    private final RepoAgent repoAgent;

    public DesignerApplication(RepoAgent repoAgent) {
        this.repoAgent = repoAgent;
    }

    public RepoAgent getRepoAgent() {
        return repoAgent;
    }

    /** The project folder's object provider, the one the engine side reads. */
    public ObjectProvider getObjectProvider() {
        return repoAgent.getObjectProvider();
    }
}
