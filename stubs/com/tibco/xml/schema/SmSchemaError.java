/* Stand-in for the XML library's SmSchemaError: one fault found in a schema, and the handler that is told of it. */
package com.tibco.xml.schema;

public class SmSchemaError {
    private final String message;

    public SmSchemaError(String message) {
        this.message = message;
    }

    public String toString() {
        return message;
    }

    public interface Handler {
        void error(SmSchemaError e) throws SmException;

        void warning(SmSchemaError e) throws SmException;
    }
}
