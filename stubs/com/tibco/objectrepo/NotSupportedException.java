/* Stand-in for the host repository's NotSupportedException: no factory can give an object of that class. */
package com.tibco.objectrepo;

public class NotSupportedException extends ObjectRepoException {
    public NotSupportedException(String message) {
        super(message, null);
    }
}
