/* Stand-in for the designer's MoveVetoException: a resource refuses to be moved or renamed. */
package com.tibco.ae.designerapi.ui;

public class MoveVetoException extends Exception {
    public MoveVetoException(String message) {
        super(message);
    }
}
