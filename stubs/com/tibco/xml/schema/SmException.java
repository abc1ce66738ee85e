/* Stand-in for the XML library's SmException: a schema could not be built or has errors. */
package com.tibco.xml.schema;

public class SmException extends Exception {
    public SmException(String message) {
        super(message);
    }
}
