/*
 * Builds a shared mutable XML schema once, when the class is initialized, with two configuration
 * elements, ssConfig and replyConfig, and then locks it. Every instance returns those same static
 * elements. The static initializer runs before any instance method, so the accessors see elements
 * that are already built. Separately, two methods build a fresh schema on every call in a
 * namespace the caller picks and return a typed input or output record type; neither schema is
 * locked here. A protected method adds a sample Order structure to the shared schema.
 */
package com.tibco.smartsockets.plugin;

import com.tibco.xml.schema.SmElement;
import com.tibco.xml.schema.SmException;
import com.tibco.xml.schema.SmFactory;
import com.tibco.xml.schema.build.MutableSchema;
import com.tibco.xml.schema.build.MutableSupport;
import com.tibco.xml.schema.build.MutableType;
import com.tibco.xml.schema.flavor.XSDL;
import com.tibco.xml.xdata.DefaultSchemaErrorHandler;

/**
 * Implements SSConstants so its constants can be used unqualified; the interface declares no
 * methods.
 */
public class SSConfigClass implements SSConstants{
	
	public static final int SSMSG = 1;
	

	/**
	 * Shared by every instance and built only in the static block; getSchema and buildSchema both
	 * work on this one object.
	 */
	static MutableSchema ssSchema;
	public static final String AECLASSPATH = "/tibco/public/class/";
	public static final String DESIGNERCLASSPATH = "Classes/";
	public static final String DESIGNERPATH = "/tibco/public/designer";
	int ssType;
	/**
	 * Set once by the static block and never reassigned, so each getReplyCfgClass call returns the
	 * same object.
	 */
	private static SmElement replyConfigElement;
	private static SmElement ssConfigElement;
	
	static {
		// Every type and element built below lives in this one namespace.
		String ns = "http://www.tibco.com/xmlns/smartsockets/plugin/ClassConfig";		
		
		// Any SmException while building is rethrown unchecked, so schema construction either
		// finishes fully or the class fails to initialize.
		try {
			ssSchema = SmFactory.newInstance().createMutableSchema();
			ssSchema.setNamespace(ns);
			MutableType configt = MutableSupport.createType(ssSchema, "ssConfig");
			// Shared by ssConfig and replyConfig as the type of their repeating custom-field
			// entries.
			MutableType customType = MutableSupport.createType(ssSchema, "customType");
			
			MutableSupport.addOptionalLocalElement(configt, "serverNames", XSDL.STRING);
			MutableSupport.addOptionalLocalElement(configt, "project", XSDL.STRING);
			MutableSupport.addOptionalLocalElement(configt, "uniqueSubject", XSDL.STRING);
			MutableSupport.addOptionalLocalElement(configt, "commandFile", XSDL.STRING);
			MutableSupport.addOptionalLocalElement(configt, "gmdDelivery", XSDL.STRING);
			MutableSupport.addOptionalLocalElement(configt, "gmdFileDisposition", XSDL.STRING);
			MutableSupport.addOptionalLocalElement(configt, "gmdType", XSDL.STRING);
			MutableSupport.addOptionalLocalElement(configt, "loadBalancing", XSDL.STRING);
			MutableSupport.addOptionalLocalElement(configt, "gmdDirectory", XSDL.STRING);
			MutableSupport.addOptionalLocalElement(configt, "gmdDeliveryTimeout", XSDL.STRING);
			MutableSupport.addOptionalLocalElement(configt, "replyTimeout", XSDL.STRING);
			MutableSupport.addOptionalLocalElement(configt, "eventSource", XSDL.STRING);
			MutableSupport.addOptionalLocalElement(configt, "replyFor", XSDL.STRING);
			MutableSupport.addOptionalLocalElement(configt, "msgType", XSDL.STRING);
			MutableSupport.addOptionalLocalElement(configt, "MSG_TYPE_PRE_DEFINED", XSDL.STRING);
			MutableSupport.addOptionalLocalElement(configt, "MSG_TYPE_USER_DEFINED", XSDL.STRING);
			MutableSupport.addOptionalLocalElement(configt, "compressionOption", XSDL.STRING);
			MutableSupport.addOptionalLocalElement(configt, "compressionName", XSDL.STRING);
			MutableSupport.addOptionalLocalElement(configt, "compressionArgs", XSDL.STRING);
			MutableSupport.addOptionalLocalElement(configt, "user_property", XSDL.STRING);
			MutableSupport.addOptionalLocalElement(configt, "userProperty", XSDL.STRING);
			MutableSupport.addOptionalLocalElement(configt, "destination", XSDL.STRING);	
			MutableSupport.addOptionalLocalElement(configt, "sender", XSDL.STRING);	
			MutableSupport.addOptionalLocalElement(configt, "delivery_mode", XSDL.STRING);	
			MutableSupport.addOptionalLocalElement(configt, "lb_mode", XSDL.STRING);	
			MutableSupport.addOptionalLocalElement(configt, "sequence_number", XSDL.STRING);	
			MutableSupport.addOptionalLocalElement(configt, "arrival_time", XSDL.STRING);				
			MutableSupport.addOptionalLocalElement(configt, "sendTimestamp", XSDL.STRING);	
			MutableSupport.addOptionalLocalElement(configt, "compression", XSDL.STRING);
			MutableSupport.addOptionalLocalElement(configt, "priority", XSDL.STRING);
			MutableSupport.addOptionalLocalElement(configt, "priorityField", XSDL.STRING);
			
			MutableSupport.addOptionalLocalElement(configt, "delivery_timeout", XSDL.STRING);
			MutableSupport.addOptionalLocalElement(configt, "expirationField", XSDL.STRING);
					
			// Unlike the config children, all four children of customType are required, so each
			// custom-field entry must carry every one of them.
			MutableSupport.addRequiredLocalElement(customType, "attribute", XSDL.STRING);
			MutableSupport.addRequiredLocalElement(customType, "attributeType", XSDL.STRING);
			MutableSupport.addRequiredLocalElement(customType, "required", XSDL.STRING);
			MutableSupport.addRequiredLocalElement(customType, "element", XSDL.STRING);
			MutableSupport.addOptionalLocalElement(configt, "subject", XSDL.STRING);
			MutableSupport.addOptionalLocalElement(configt, "bypassLb", XSDL.STRING);
			MutableSupport.addOptionalLocalElement(configt, "msgId", XSDL.STRING);					
			MutableSupport.addOptionalLocalElement(configt, "transportType", XSDL.STRING);

			MutableSupport.addOptionalLocalElement(configt, "replySubject", XSDL.STRING);
			MutableSupport.addOptionalLocalElement(configt, "inputData", XSDL.STRING);
			MutableSupport.addOptionalLocalElement(configt, "outputData", XSDL.STRING);
			MutableSupport.addOptionalLocalElement(configt, "outputType", XSDL.STRING);
			
			MutableSupport.addOptionalLocalElement(configt, "xsdString", XSDL.STRING);
			MutableSupport.addOptionalLocalElement(configt, "outxsdString", XSDL.STRING);
			MutableSupport.addOptionalLocalElement(configt, "inputType", XSDL.STRING);
			// This is the only required child of ssConfig; every other scalar entry is optional.
			MutableSupport.addRequiredLocalElement(configt, "sharedChannel", XSDL.STRING);
			
			// Three separate repeating lists reuse customType: general, input-side and output-side
			// custom fields.
			MutableSupport.addRepeatingLocalElement(configt, "customField", customType);
			MutableSupport.addRepeatingLocalElement(configt, "incustomField", customType);
			MutableSupport.addRepeatingLocalElement(configt, "outcustomField", customType);
			
			// Created only after every ssConfig child is added, which keeps ssConfigElement bound
			// to the finished type.
			ssConfigElement = MutableSupport.createElement(ssSchema, "ssConfig", configt);
			
			// The local variable is reused for a second type. The ssConfig element keeps its own
			// reference to the first type, so the reassignment leaves it unchanged.
			configt= MutableSupport.createType(ssSchema, "replyConfig");
			MutableSupport.addOptionalLocalElement(configt, "eventSource", XSDL.STRING);
			MutableSupport.addOptionalLocalElement(configt, "replySubject", XSDL.STRING);

			MutableSupport.addOptionalLocalElement(configt, "inputData", XSDL.STRING);
			MutableSupport.addOptionalLocalElement(configt, "xsdString", XSDL.STRING);
			MutableSupport.addOptionalLocalElement(configt, "inputType", XSDL.STRING);
			
			
			// replyConfig repeats the same three custom-field lists as ssConfig, but it has only
			// five optional scalar entries.
			MutableSupport.addRepeatingLocalElement(configt, "customField", customType);
			MutableSupport.addRepeatingLocalElement(configt, "incustomField", customType);
			MutableSupport.addRepeatingLocalElement(configt, "outcustomField", customType);
			replyConfigElement = MutableSupport.createElement(ssSchema, "replyConfig", configt);
			
			// Locking comes last, after both elements exist. Problems found while locking go to
			// the default schema error handler.
			ssSchema.lock(new DefaultSchemaErrorHandler());
			
		} catch (SmException e) {
			// An unchecked exception escaping a static initializer makes the JVM raise
			// ExceptionInInitializerError, and later uses of the class then fail with
			// NoClassDefFoundError.
			throw new RuntimeException(e);
		}	
	}	
	
	/**
	 * Only stores the type code; the shared schema was already built when the class was
	 * initialized.
	 */
	public SSConfigClass(int sstype) {
		ssType = sstype;
	}
	
	/**
	 * Returns the static replyConfig element, so it is the same object for every instance.
	 */
	public SmElement getReplyCfgClass() {
		return replyConfigElement;
	}

	/**
	 * Always the shared ssConfig element, the same object for every instance.
	 */
	public SmElement getTransportCfgClass(){
		return ssConfigElement;
	}
	
	/**
	 * Builds a new schema on each call, so two calls give distinct, unlocked types. Unlike the
	 * all-string config, these fields carry real XSD types, for example a datetime for
	 * arrival_time and a short for priority.
	 */
	public MutableType getEventSourceOutputType(String uri){
		MutableSchema mSchema;
		MutableType configt;
		
		mSchema = SmFactory.newInstance().createMutableSchema();
		mSchema.setNamespace(uri);
		configt = MutableSupport.createType(mSchema, "EventSourceOutputType");
		
		// The thirteen element names here equal the header-name constants in SSConstants, but they
		// are written as literals, so renaming one constant does not change this type.
		MutableSupport.addOptionalLocalElement(configt, "arrival_time", XSDL.DATETIME);
		MutableSupport.addOptionalLocalElement(configt, "compression", XSDL.BOOLEAN);
		MutableSupport.addOptionalLocalElement(configt, "delivery_mode", XSDL.INTEGER);
		MutableSupport.addOptionalLocalElement(configt, "delivery_timeout", XSDL.DOUBLE);
		MutableSupport.addOptionalLocalElement(configt, "destination", XSDL.STRING);
		MutableSupport.addOptionalLocalElement(configt, "expiration", XSDL.DOUBLE);
		MutableSupport.addOptionalLocalElement(configt, "lb_mode", XSDL.INTEGER);
		MutableSupport.addOptionalLocalElement(configt, "priority", XSDL.SHORT);
		MutableSupport.addOptionalLocalElement(configt, "reply_to", XSDL.STRING);
		MutableSupport.addOptionalLocalElement(configt, "sender", XSDL.STRING);
		MutableSupport.addOptionalLocalElement(configt, "sender_time", XSDL.DOUBLE);
		MutableSupport.addOptionalLocalElement(configt, "sequence_number", XSDL.INTEGER);
		// user_property is an integer here, while ssConfig declares it as a string.
		MutableSupport.addOptionalLocalElement(configt, "user_property", XSDL.INTEGER);
		
		return configt;
	}
	
	/**
	 * Follows the same pattern as the event-source type: a fresh schema in the caller's namespace
	 * and six optional typed fields, returned without an element wrapping them.
	 */
	public MutableType getPubInputType(String uri){
		MutableSchema mSchema;
		MutableType configt;
		mSchema = SmFactory.newInstance().createMutableSchema();
		mSchema.setNamespace(uri);
		configt = MutableSupport.createType(mSchema, "pubInputType");
		
		MutableSupport.addOptionalLocalElement(configt, "destination", XSDL.STRING);
		MutableSupport.addOptionalLocalElement(configt, "msgType", XSDL.INTEGER);
		MutableSupport.addOptionalLocalElement(configt, "reply_to", XSDL.STRING);
		MutableSupport.addOptionalLocalElement(configt, "expiration", XSDL.DOUBLE);
		MutableSupport.addOptionalLocalElement(configt, "priority", XSDL.SHORT);
		MutableSupport.addOptionalLocalElement(configt, "user_property", XSDL.INTEGER);
		
		return configt;
	}
	
	/**
	 * Hands out the shared static schema itself, so changes a caller makes are seen by every
	 * instance.
	 */
	public MutableSchema getSchema() {
		return ssSchema;
	}
	
	/**
	 * Adds an Order element to the shared schema. An Order has a required int code attribute, a
	 * required name and at least one OrderLine. Each OrderLine has its own code, a required SKU
	 * and repeating OrderLineDetails, and each of those needs a Description.
	 */
	protected void buildSchema() {
		MutableType order = MutableSupport.createType(getSchema(), "Order");
		// The element is created while Order is still empty; the attribute and children are added
		// to the same type object afterwards.
		MutableSupport.createElement(getSchema(), "Order", order);

		MutableType orderLine = MutableSupport.createType(getSchema(), "OrderLine");
		MutableType orderLineDetails = MutableSupport.createType(getSchema(), "OrderLineDetails");

		
		MutableSupport.addRequiredAttribute(order, "code", XSDL.INT);
		MutableSupport.addRequiredLocalElement(order, "name", XSDL.STRING);
		// A minimum of 1 and a maximum of Integer.MAX_VALUE means an Order must hold one or more
		// OrderLine entries, with no practical upper limit.
		MutableSupport.addLocalElement(order, "OrderLine", orderLine, 1, Integer.MAX_VALUE);

		MutableSupport.addRequiredAttribute(orderLine, "code", XSDL.INT);
		MutableSupport.addRequiredLocalElement(orderLine, "SKU", XSDL.STRING);
		MutableSupport.addRepeatingLocalElement(orderLine, "OrderLineDetails", orderLineDetails);
		MutableSupport.addRequiredLocalElement(orderLineDetails, "Description", XSDL.STRING);
	}
}
