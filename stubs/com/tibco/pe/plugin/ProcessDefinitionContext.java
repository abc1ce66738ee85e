/* Stand-in for the engine's ProcessDefinitionContext: the process definition an activity is configured in. */
package com.tibco.pe.plugin;

public class ProcessDefinitionContext {
}
