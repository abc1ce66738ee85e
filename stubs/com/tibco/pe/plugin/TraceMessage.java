/* Stand-in for the engine's TraceMessage: a log line named by an error code, with the code's text. */
package com.tibco.pe.plugin;

import com.tibco.plugin.PluginException;

public class TraceMessage {
    private final String text;

    private TraceMessage(String text) {
        this.text = text;
    }

    public static TraceMessage build(String errorCode) {
        return new TraceMessage(PluginException.resolve(errorCode, new Object[0]));
    }

    public String toString() {
        return text;
    }
}
