/*
 * Hands out fixed-size SmElement arrays for three activity kinds. Each call builds a new array,
 * and every slot is null because nothing fills it before the return.
 */
package com.tibco.smartsockets.plugin;

import com.tibco.xml.schema.SmElement;

public class ErrorUtilities {
	public ErrorUtilities() {
	}

	/* PubActivity error internals */
	public static SmElement[] getPubActivityErrorClasses() {
		SmElement[] errors = new SmElement[3];
		return errors;
	}

	/* RequestReplyActivity error internals */
	public static SmElement[] getRequestReplyActivityErrorClasses() {
		SmElement[] errors = new SmElement[4];
		return errors;
	}
	
	/* ReplyActivity error internals */
	public static SmElement[] getReplyActivityErrorClasses() {
		SmElement[] errors = new SmElement[1];
		return errors;
	}	
}
