/* Stand-in for the XML library's namespace document errors: a severity and the text resolved from a bundle. */
package com.tibco.xml.tns.parse;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class TnsError {
    private final TnsErrorSeverity severity;
    private final String message;
    private final int line;
    private final int column;

    /** The text is the bundle's entry for the id, formatted with the arguments. */
    public TnsError(TnsErrorSeverity severity, String bundleName, String id, Object[] args, int line, int column) {
        this.severity = severity;
        this.message = MessageFormat.format(ResourceBundle.getBundle(bundleName).getString(id), args);
        this.line = line;
        this.column = column;
    }

    public TnsErrorSeverity getSeverity() {
        return severity;
    }

    public String getMessage() {
        return message;
    }

    public String toString() {
        return severity + (line < 0 ? "" : " at " + line + ":" + column) + ": " + message;
    }
}
