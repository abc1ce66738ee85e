/* Stand-in for the host repository's ObjectRepoException: an object could not be read or written. */
package com.tibco.objectrepo;

public class ObjectRepoException extends Exception {
    public ObjectRepoException(String message, Throwable cause) {
        super(message, cause);
    }
}
