/* Stand-in for the engine's ActivityException: an activity failed; the optional detail follows the message. */
package com.tibco.pe.plugin;

public class ActivityException extends Exception {
    public ActivityException(String message) {
        super(message);
    }

    public ActivityException(String message, String detail) {
        super(message + ": " + detail);
    }
}
