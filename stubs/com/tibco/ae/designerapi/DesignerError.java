/* Stand-in for the designer's DesignerError: a titled error message, and the designer's error log that collects them. */
package com.tibco.ae.designerapi;

import java.util.ArrayList;
import java.util.List;

public class DesignerError {
    private static final List LOG = new ArrayList();

    private final String title;
    private final String message;

    public DesignerError(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String toString() {
        return title + ": " + message;
    }

    public static synchronized void addToErrorLog(DesignerError error) {
        LOG.add(error);
    }

    /** The logged errors, oldest first (a copy). */
    public static synchronized List getErrorLog() {
        return new ArrayList(LOG);
    }

    public static synchronized void clearErrorLog() {
        LOG.clear();
    }
}
