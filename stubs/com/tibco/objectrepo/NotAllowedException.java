/* Stand-in for the host repository's NotAllowedException: a factory is already registered for that extension. */
package com.tibco.objectrepo;

public class NotAllowedException extends ObjectRepoException {
    public NotAllowedException(String message) {
        super(message, null);
    }
}
