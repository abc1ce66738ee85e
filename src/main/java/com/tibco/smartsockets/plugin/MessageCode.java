/*
 * Holds the string codes for six plugin message cases, from a message-type failure to an event
 * context that cannot be created. The codes share one prefix and rise by one.
 */
package com.tibco.smartsockets.plugin;

public class MessageCode {
    public static final String MESSAGE_TYPE_FAILURE = "BW-TIBSS-100000";
    public static final String ACTIVATION_FAILURE = "BW-TIBSS-100001";
    public static final String ONE_ARG_MESSAGE = "BW-TIBSS-100002";
    public static final String DESTINATION_NOT_SPECIFIED = "BW-TIBSS-100003";
    public static final String CANNOT_SEND_MESSAGE = "BW-TIBSS-100004";
    public static final String CANNOT_CREATE_EVENT_CONTEXT = "BW-TIBSS-100005";
}
