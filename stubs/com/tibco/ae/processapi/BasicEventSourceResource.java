/* Stand-in for the designer's BasicEventSourceResource: an activity that starts or signals a process, with the engine event source it configures. */
package com.tibco.ae.processapi;

public abstract class BasicEventSourceResource extends BWActivityResource {
    private Object eventSource;

    public BasicEventSourceResource() {
        super();
    }

    public void setEventSource(Object eventSource) {
        this.eventSource = eventSource;
    }

    public Object getEventSource() {
        return eventSource;
    }
}
