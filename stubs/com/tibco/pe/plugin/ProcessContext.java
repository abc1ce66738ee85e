/* Stand-in for the engine's ProcessContext: the running process an activity is evaluated in. */
package com.tibco.pe.plugin;

public class ProcessContext {
}
