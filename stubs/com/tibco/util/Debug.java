/* Stand-in for the host's Debug utility: unwraps the exception a SAX or schema exception carries. */
package com.tibco.util;

import org.xml.sax.SAXException;

public final class Debug {
    private Debug() {
    }

    /** The exception wrapped in a SAXException, or the exception itself; an Error becomes a RuntimeException. */
    public static Exception unwrapException(Throwable t) {
        if (t instanceof SAXException && ((SAXException) t).getException() != null) {
            return unwrapException(((SAXException) t).getException());
        }
        return t instanceof Exception ? (Exception) t : new RuntimeException(t);
    }
}
