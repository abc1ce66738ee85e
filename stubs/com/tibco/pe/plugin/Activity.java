/* Stand-in for the engine's Activity base: keeps the configuration, the repository and the context it is given. */
package com.tibco.pe.plugin;

import com.tibco.bw.store.RepoAgent;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.schema.SmElement;

public abstract class Activity {
    protected XiNode configParms;
    protected RepoAgent repoAgent;
    protected ActivityContext context;

    public void setConfigParms(XiNode configParms, RepoAgent repoAgent) throws ActivityException {
        this.configParms = configParms;
        this.repoAgent = repoAgent;
    }

    /** What the engine calls; an activity that needs the process definition overrides it. */
    public void setConfigParms(XiNode configParms, RepoAgent repoAgent, ProcessDefinitionContext pdc) throws ActivityException {
        setConfigParms(configParms, repoAgent);
    }

    public XiNode getConfigParms() {
        return configParms;
    }

    public void init(ActivityContext context) throws ActivityException {
        this.context = context;
    }

    public abstract XiNode eval(ProcessContext processContext, XiNode inputData) throws ActivityException;

    /** The declaration the engine types the activity's input against. */
    public abstract SmElement getInputClass();

    public void destroy() throws Exception {
    }
}
