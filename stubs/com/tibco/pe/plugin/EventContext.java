/* Stand-in for the engine's EventContext: one event of an event source; postProcess gives the process its output. */
package com.tibco.pe.plugin;

import com.tibco.xml.datamodel.XiNode;

public abstract class EventContext {
    public abstract XiNode postProcess(XiNode eventData) throws ActivityException;
}
