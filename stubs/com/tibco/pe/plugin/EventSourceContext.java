/* Stand-in for the engine's EventSourceContext: takes an event source's events and starts a job with each event's output. */
package com.tibco.pe.plugin;

import com.tibco.xml.datamodel.XiNode;

import java.util.function.Consumer;

public class EventSourceContext {
    private final EngineContext engineContext;
    private final Consumer jobStarter;
    private final boolean tracing;

    /** The starter receives the output of each new event, as the engine starts a process with it. */
    public EventSourceContext(EngineContext engineContext, Consumer jobStarter, boolean tracing) {
        this.engineContext = engineContext;
        this.jobStarter = jobStarter;
        this.tracing = tracing;
    }

    public EngineContext getEngineContext() {
        return engineContext;
    }

    public void newEvent(XiNode eventData, EventContext eventContext) throws ActivityException {
        jobStarter.accept(eventContext.postProcess(eventData));
    }

    public boolean isTracing() {
        return tracing;
    }

    public void trace(String message) {
        System.err.println("trace: " + message);
    }
}
