/* Stand-in for the engine's SignalInActivity: a process's wait for an event, which comes from the event source it holds. */
package com.tibco.pe.core;

import com.tibco.pe.plugin.EventSource;

public class SignalInActivity {
    private EventSource eventSource;

    public void setEventSource(EventSource eventSource) {
        this.eventSource = eventSource;
    }

    public EventSource getEventSource() {
        return eventSource;
    }
}
