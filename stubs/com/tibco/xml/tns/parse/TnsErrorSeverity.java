/* Stand-in for the XML library's TnsErrorSeverity: how bad a parse error of a namespace document is. */
package com.tibco.xml.tns.parse;

public final class TnsErrorSeverity {
    public static final TnsErrorSeverity WARNING = new TnsErrorSeverity("WARNING");
    public static final TnsErrorSeverity ERROR = new TnsErrorSeverity("ERROR");
    public static final TnsErrorSeverity FATAL = new TnsErrorSeverity("FATAL");

    private final String name;

    private TnsErrorSeverity(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
