/* Stand-in for the engine's ProcessResource: a resource a process holds and releases. */
package com.tibco.pe.plugin;

public interface ProcessResource {
    void release();
}
