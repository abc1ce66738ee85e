/* Stand-in for the process engine's Engine: holds the repository agent of the running project. */
package com.tibco.pe.core;

import com.tibco.bw.store.RepoAgent;

public final class Engine {
    private static RepoAgent repoAgent;

    private Engine() {
    }

    public static RepoAgent getRepoAgent() {
        return repoAgent;
    }

    public static void setRepoAgent(RepoAgent agent) {
        repoAgent = agent;
    }
}
