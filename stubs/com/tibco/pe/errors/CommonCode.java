/* Stand-in for the engine's CommonCode: names the bundle of the engine's common messages. */
package com.tibco.pe.errors;

public class CommonCode {
    public static final String COMMON_MESSAGE_PACKAGE = "com.tibco.pe.errors.CommonMessages";
}
