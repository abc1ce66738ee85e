/* Stand-in for the designer's ContentException: a value cannot be written into a resource's data. */
package com.tibco.ae.designerapi;

public class ContentException extends Exception {
    public ContentException(String message) {
        super(message);
    }
}
