/* Stand-in for the engine's ActivityContext: what the engine hands an activity at init. */
package com.tibco.pe.plugin;

public class ActivityContext {
    private final EngineContext engineContext;

    public ActivityContext(EngineContext engineContext) {
        this.engineContext = engineContext;
    }

    public EngineContext getEngineContext() {
        return engineContext;
    }
}
