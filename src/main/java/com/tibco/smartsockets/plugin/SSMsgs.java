/*
 * Holds the resource bundle name and the message keys for plugin error text.
 */
package com.tibco.smartsockets.plugin;

public class SSMsgs {
	
    final static String RSC = "com.tibco.smartsockets.plugins.resource.SSErrors";

    final static String no_element = "no-element";
    final static String no_field = "no-field";
    final static String generic = "generic";
}
