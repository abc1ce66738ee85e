/*
 * Collects the plugin's shared string and int constants: type identifiers for palette and
 * shared-resource entries, file extensions, XML element and field names, layout sizes and
 * defaults. A second group wraps many of these strings as ExpandedName values built from the local
 * name alone. Interface fields are implicitly static and final, and the ExpandedName ones are
 * computed when the interface is initialized. SSConfigClass implements this interface to use the
 * names unqualified.
 */
package com.tibco.smartsockets.plugin;

import com.tibco.xml.data.primitive.ExpandedName;

public interface SSConstants {
	public static final String LICENSE = "LICENSE_KEY_PLACEHOLDER";
	
	/**
	 * Ends with a slash, so it reads as a prefix for longer namespaces.
	 */
	public static final String SS_XMLNS = "http://www.tibco.com/xmlns/smartsockets/plugin/";
	
	public static final String BW_SHARED_RESOURCE = "BWSharedResource";
	/**
	 * Two distinct extensions, one for connection resources and one for message-type resources.
	 */
	public static final String CONN_VFILE_EXTENSION = "ssconnres";
	public static final String MT_VFILE_EXTENSION = "ssmtres";
	
	/**
	 * These three identifiers share a palette prefix, while the two resource identifiers below
	 * share a shared-resource prefix.
	 */
	public static final String EVENTSOURCE_TYPE = "ae.sspalette.SSEventSource";
	public static final String PUBACTIVITY_TYPE = "ae.sspalette.SSPubActivity";
	public static final String SIGNALINACTIVITY_TYPE = "ae.sspalette.SSSignalInActivity";
	
	public static final String CONNECTION_RESOURCE_TYPE = "ae.shared.SSTransportResource";
	public static final String MT_RESOURCE_TYPE = "ae.shared.SSMessageTypeResource";
	
	public static final String SS_PLUGIN_MSG = "SSPLUGIN";
	/**
	 * Holds the fully qualified name of MessageCode as text, so moving or renaming that class
	 * means changing this string too.
	 */
	public static final String SS_PACKAGE = "com.tibco.smartsockets.plugin.MessageCode";
	
	/**
	 * The message-type resource names below, except MT_DATA, each get an ExpandedName counterpart
	 * further down.
	 */
	public static final String MT_RESOURCE = "SSMessageTypeResource";
	public static final String MT = "MessageType";
	public static final String MT_NAME = "MessageTypeName";
	public static final String MT_IDENTIFIER = "MessageTypeIdentifier";
	public static final String MT_GRAMMAR = "MessageTypeGrammar";
	public static final String MT_DATA = "SmartSocketsMessageData";
	public static final String MT_NAMESPACE = "MessageTypeNamespace";
	public static final String MT_PREDEFINED = "MessageTypePredefined";
	
	/**
	 * Defaults used when nothing else is given.
	 */
	public static final String DEFAULT_LCN = "_node";
	public static final String DEFAULT_PROJECT = "rtworks";	
	
	public static final String TEST_CONNECTION = "TestConnection";
	public static final String CONN_OPTS = "ConnectionOptionsTable";
	public static final String CONN_OPTS_NAME = "OptionName";
	public static final String CONN_OPTS_VALUE = "OptionValue";
	/**
	 * Plain int sizes with no unit attached here; the table height sits beside the default column
	 * width.
	 */
	public static final int CONN_OPTS_DEF_WIDTH = 150;
	public static final int CONN_OPTS_TABLE_HEIGHT = 125;
	
	/**
	 * Kept as the string "True", not a boolean, so code that checks it must compare text.
	 */
	public static final String LB_DEFAULT = "True";
	
	public static final String MT_DEFAULT = "None";
	
	
	/**
	 * An int length for number fields.
	 */
	public static final int NUMBER_FIELD_LEN = 12;
	
	public static final String SS_EVENT_SOURCE_OUTPUT_CLASS = "SSEventSourceOutputClass";
	
	public static final String ADVANCED_OPTION_TAB = "Advanced";
        
    /**
     * These thirteen names match, one for one, the element names in
     * SSConfigClass.getEventSourceOutputType. That method uses literals, so both places must
     * change together.
     */
    public static final String ARRIVAL_TIME = "arrival_time";
    public static final String COMPRESSION = "compression";
    public static final String DELIVERY_MODE = "delivery_mode";
    public static final String DELIVERY_TIMEOUT = "delivery_timeout";
    public static final String DESTINATION = "destination";
    public static final String EXPIRATION = "expiration";
    public static final String LB_MODE = "lb_mode";
    public static final String PRIORITY = "priority";
    public static final String REPLYTO = "reply_to";
    public static final String SENDER = "sender";
    public static final String SENDER_TIME = "sender_time";
    public static final String SEQ_NUMBER = "sequence_number";
    public static final String USER_PROPERTY = "user_property";
    /**
     * Unlike the header names above, these two do not appear in any schema type built in
     * SSConfigClass.
     */
    public static final String TRANSACTED = "transacted";
    public static final String AUTOCONFIRM = "autoConfirm";
    
    /**
     * outputType and outputData match ssConfig element names. custom and bestE are short values,
     * not element names.
     */
    public static final String OUTPUTTYPE = "outputType";
    public static final String OUTPUTDATA = "outputData";
    public static final String CUSTOM = "custom";
    public static final String BESTEFFORT = "bestE";
    
    
	public static final String TRANSPORT = "Connection";
	
	/**
	 * All three match ssConfig element names; inputType, inputData and xsdString also appear in
	 * replyConfig.
	 */
	public static final String INPUTTYPE = "inputType";
	public static final String INPUTDATA = "inputData";
	public static final String XSDSTRING = "xsdString";
	
	
	/**
	 * Short keys for delivery and load-balancing choices. msgType matches an ssConfig element, but
	 * userDefinedMsgType does not.
	 */
	public static final String	GMDALL = "gmdAll";
	public static final String  GMDSOME = "gmdSome";
	public static final String  OVERRIDE_LB = "overrideLb";
	public static final String LBFALSE = "lbFalse";
	public static final String LBTRUE = "lbTrue";
	public static final String MSG_TYPE = "msgType";
	public static final String USER_DEFINED_MSG_TYPE = "userDefinedMsgType";
	
	
	/**
	 * All four match optional ssConfig elements.
	 */
	public static final String SERVER_NAMES = "serverNames";
	public static final String PROJECT = "project";
	public static final String COMMAND_FILE = "commandFile";
	public static final String UNIQUE_SUBJECT = "uniqueSubject";
	
	public static final String ACTIVITY_INPUT = "ActivityInput";
	public static final String ACTIVITY_OUTPUT = "ActivityOutput";
	/**
	 * compressionName, compressionArgs and the three gmd names match ssConfig elements. The two
	 * xsd-string names here differ from the ssConfig names xsdString and outxsdString.
	 */
	public static final String COMPRESSION_NAME = "compressionName";
	public static final String COMPRESSION_ARGS = "compressionArgs";
	public static final String GMD_FILE_DISPOSITION = "gmdFileDisposition";
	public static final String GMD_TYPE = "gmdType";
	public static final String GMD_DIRECTORY = "gmdDirectory";
	public static final String INPUT_XSDSTRING = "inputXsdString";
	public static final String OUTPUT_XSDSTRING = "outputXsdString";
	
	public static final String BODY = "Body";
	public static final String CONFIG = "config";
	

	//expanded names
	public static final ExpandedName BW_SHARED_RESOURCE_EN = ExpandedName.makeName(BW_SHARED_RESOURCE);
	/**
	 * Each ExpandedName is made from its string constant, so changing a string above changes the
	 * matching name here.
	 */
	public static final ExpandedName MT_RESOURCE_EN = ExpandedName.makeName(MT_RESOURCE);
	public static final ExpandedName MT_EN = ExpandedName.makeName(MT);
	public static final ExpandedName MT_NAME_EN = ExpandedName.makeName(MT_NAME);
	public static final ExpandedName MT_IDENTIFIER_EN = ExpandedName.makeName(MT_IDENTIFIER);
	public static final ExpandedName MT_GRAMMAR_EN = ExpandedName.makeName(MT_GRAMMAR);
	public static final ExpandedName MT_NAMESPACE_EN = ExpandedName.makeName(MT_NAMESPACE);
	public static final ExpandedName MT_PREDEFINED_EN = ExpandedName.makeName(MT_PREDEFINED);
	
	public static final ExpandedName CONN_OPTS_EN = ExpandedName.makeName(CONN_OPTS);
	public static final ExpandedName CONN_OPTS_NAME_EN = ExpandedName.makeName(CONN_OPTS_NAME);
	public static final ExpandedName CONN_OPTS_VALUE_EN = ExpandedName.makeName(CONN_OPTS_VALUE);

	public static final ExpandedName ARRIVAL_TIME_EN = ExpandedName.makeName(ARRIVAL_TIME);
	public static final ExpandedName COMPRESSION_EN = ExpandedName.makeName(COMPRESSION);
	public static final ExpandedName DELIVERY_MODE_EN = ExpandedName.makeName(DELIVERY_MODE);
	public static final ExpandedName DELIVERY_TIMEOUT_EN = ExpandedName.makeName(DELIVERY_TIMEOUT);
	public static final ExpandedName DESTINATION_EN = ExpandedName.makeName(DESTINATION);
	public static final ExpandedName EXPIRATION_EN = ExpandedName.makeName(EXPIRATION);
	public static final ExpandedName LB_MODE_EN = ExpandedName.makeName(LB_MODE);
	public static final ExpandedName PRIORITY_EN = ExpandedName.makeName(PRIORITY);
	public static final ExpandedName REPLYTO_EN = ExpandedName.makeName(REPLYTO);
	public static final ExpandedName SENDER_EN = ExpandedName.makeName(SENDER);
	public static final ExpandedName SENDER_TIME_EN = ExpandedName.makeName(SENDER_TIME);
	public static final ExpandedName SEQ_NUMBER_EN = ExpandedName.makeName(SEQ_NUMBER);
	public static final ExpandedName USER_PROPERTY_EN = ExpandedName.makeName(USER_PROPERTY);
	
	public static final ExpandedName SERVER_NAMES_EN = ExpandedName.makeName(SERVER_NAMES);
	public static final ExpandedName PROJECT_EN = ExpandedName.makeName(PROJECT);
	public static final ExpandedName UNIQUE_SUBJECT_EN = ExpandedName.makeName(UNIQUE_SUBJECT);
	
	/**
	 * These names end in _EXPANDED_NAME, while most others end in _EN; both styles wrap the string
	 * constant the same way.
	 */
	public static final ExpandedName OVERRIDE_LB_EXPANDED_NAME = ExpandedName.makeName(OVERRIDE_LB);
	public static final ExpandedName MSG_TYPE_EN = ExpandedName.makeName(MSG_TYPE);
	public static final ExpandedName USER_DEFINED_MSG_TYPE_EN = ExpandedName.makeName(USER_DEFINED_MSG_TYPE);
	
	public static final ExpandedName XSDSTRING_EXPANDED_NAME = ExpandedName.makeName(XSDSTRING);
	
	/**
	 * Wraps "Connection", the value of TRANSPORT, not a word spelling out transport.
	 */
	public static final ExpandedName TRANSPORT_EN = ExpandedName.makeName(TRANSPORT);
	
	/**
	 * ACTIVITY_INPUT has no ExpandedName counterpart; only the output name is wrapped.
	 */
	public static final ExpandedName ACTIVITY_OUTPUT_EXPANDED_NAME = ExpandedName.makeName(ACTIVITY_OUTPUT);
	public static final ExpandedName COMPRESSION_NAME_EN = ExpandedName.makeName(COMPRESSION_NAME);
	public static final ExpandedName COMPRESSION_ARGS_EN = ExpandedName.makeName(COMPRESSION_ARGS);
	public static final ExpandedName GMD_FILE_DISPOSITION_EN = ExpandedName.makeName(GMD_FILE_DISPOSITION);
	public static final ExpandedName GMD_TYPE_EN = ExpandedName.makeName(GMD_TYPE);
	public static final ExpandedName GMD_DIRECTORY_EN = ExpandedName.makeName(GMD_DIRECTORY);
	/**
	 * Body and config are the last two names wrapped; both come from the constants declared just
	 * above the ExpandedName group.
	 */
	public static final ExpandedName BODY_EN = ExpandedName.makeName(BODY);
	public static final ExpandedName CONFIG_EN = ExpandedName.makeName(CONFIG);
}
