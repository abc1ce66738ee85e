/* Stand-in for the engine's EventSource base: a process starter with its configuration, repository, context and engine. */
package com.tibco.pe.plugin;

import com.tibco.bw.store.RepoAgent;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.schema.SmElement;

public abstract class EventSource {
    protected XiNode configParms;
    protected RepoAgent repoAgent;
    protected EventSourceContext context;
    protected EngineContext engine;

    public void setConfigParms(XiNode configParms, RepoAgent repoAgent) throws ActivityException {
        this.configParms = configParms;
        this.repoAgent = repoAgent;
    }

    /** What the engine calls; an event source that needs the process definition overrides it. */
    public void setConfigParms(XiNode configParms, RepoAgent repoAgent, ProcessDefinitionContext pdc) throws ActivityException {
        setConfigParms(configParms, repoAgent);
    }

    public XiNode getConfigParms() {
        return configParms;
    }

    public void init(EventSourceContext context) throws ActivityException {
        this.context = context;
        this.engine = context.getEngineContext();
    }

    public abstract void activate() throws ActivityException;

    public abstract void deactivate();

    public abstract void destroy();

    /** The declaration of the output each event gives. */
    public abstract SmElement getOutputClass();
}
