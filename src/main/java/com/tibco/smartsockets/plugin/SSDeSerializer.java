/*
 * Converts a received SmartSockets message into an XML document for the process engine.
 * unpackMessage builds a root ActivityOutput element in the caller's namespace and gives it two
 * children: a header element filled from the message's header accessors, and a data element with
 * one child per field. Field data is recursive: a nested message field gets its own header and
 * data elements, built by the same two methods, so the tree mirrors any depth of nesting. Values
 * of non-nested fields are written by SS2XSDDataTypeConverter.putField. A TipcException raised
 * while reading fields surfaces as a plain Exception.
 */
package com.tibco.smartsockets.plugin;

import com.smartsockets.TipcException;
import com.smartsockets.TipcMsg;
import com.smartsockets.TipcMsgEnumerator;
import com.smartsockets.TipcMsgEnumeratorElement;
import com.smartsockets.TipcMt;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.XmlTypedValue;
import com.tibco.xml.data.primitive.values.TimeZoneSupport;
import com.tibco.xml.data.primitive.values.XsBoolean;
import com.tibco.xml.data.primitive.values.XsDateTime;
import com.tibco.xml.data.primitive.values.XsDayTimeDuration;
import com.tibco.xml.data.primitive.values.XsDouble;
import com.tibco.xml.data.primitive.values.XsInt;
import com.tibco.xml.data.primitive.values.XsShort;
import com.tibco.xml.data.primitive.values.XsString;
import com.tibco.xml.datamodel.XiFactory;
import com.tibco.xml.datamodel.XiFactoryFactory;
import com.tibco.xml.datamodel.XiNode;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Set;
import java.util.TimeZone;

public class SSDeSerializer implements SSConstants
{

	/**
	 * The namespace applies only to the root element; the header, data and field elements are made
	 * with names that carry no namespace. The returned node is the document, not the root element.
	 */
	public static XiNode unpackMessage(TipcMsg msg, String namespace) throws Exception
	{
		XiFactory xiFactory = XiFactoryFactory.newInstance();
        XiNode doc = xiFactory.createDocument();
        XiNode root = xiFactory.createElement(ExpandedName.makeName(namespace,"ActivityOutput"));
        root.appendChild(SSDeSerializer.createMessageHeader(msg));
        root.appendChild(SSDeSerializer.createMessageData(msg));
        doc.appendChild(root);
        return doc;
	}

	private static XiNode createMessageHeader(TipcMsg msg)
	{
		XiFactory xiFactory = XiFactoryFactory.newInstance();
        XiNode hdrNode = xiFactory.createElement(ExpandedName.makeName("SmartSocketsMessageHeader"));
        // The keys of SSGrammar.hdrTypeMap decide which header elements appear and in what order.
        // Each key is matched against the names below, and a key with no branch is only printed to
        // standard output.
        Set hdrOptions = SSGrammar.hdrTypeMap.keySet();
        for(Iterator iter = hdrOptions.iterator(); iter.hasNext();)
        {
        	String hdrOp = (String) iter.next();
        	// value stays null for the options skipped on purpose (HeaderStringEncode,
        	// ReferenceCount), for unknown keys and for the guarded cases below. A null value
        	// means no element is emitted for that option.
        	XmlTypedValue value = null;

	    	if (hdrOp.equals("ArrivalTimestamp"))
	       	{
	    		// The timestamp is multiplied by 1000 and then carried as a decimal; for example,
	    		// 1.5 becomes 1500.0, which is written as the string "1500.0". A zero or negative
	    		// result produces no element.
	    		double ts = msg.getArrivalTimestamp() * 1000;
	    		if (ts > 0)
	    		{
	    				// The offset is that of the JVM default time zone at the current moment,
	    				// not at the moment stored in the message.
	    				XsDayTimeDuration offset = TimeZoneSupport.getDayTimeDuration(TimeZone.getDefault(),Calendar.getInstance().getTime());
	    				// String.valueOf keeps the shortest decimal form of the double. BigDecimal
	    				// also accepts the exponent form, such as 1.5E12, that String.valueOf
	    				// gives for large values.
	    				BigDecimal decimalTime = new BigDecimal(String.valueOf(ts));
			        	value = new XsDateTime(decimalTime, offset);
	    		}
	       	}
	       	else if (hdrOp.equals("Compression"))
	       	{
	       		value =	new XsBoolean(msg.getCompression());
	       	}
	       	else if (hdrOp.equals("CorrelationId"))
	       	{
	       		String cid = msg.getCorrelationId();
	       		// A null string header is written as an empty string, so the element appears even
	       		// when the header is unset. Destination, MessageId, ReplyTo and Sender follow the
	       		// same rule.
	       		value = new XsString((cid != null) ? cid : "");
	       	}
	       	else if (hdrOp.equals("DeliveryMode"))
	       	{
	       		value = new XsInt(msg.getDeliveryMode());
	       	}
	       	else if (hdrOp.equals("DeliveryTimeout"))
	       	{
	       		double to = msg.getDeliveryTimeout();
	       		// A negative timeout produces no element; zero is kept.
	       		if (to >=0)
	       		{
	       			value = new XsDouble(msg.getDeliveryTimeout());
	       		}
	       	}
	       	else if (hdrOp.equals("Destination"))
	       	{
	       		String dest = msg.getDest();
	       		value = new XsString((dest != null) ? dest : "");
	       	}
	       	else if (hdrOp.equals("Expiration"))
	       	{
	       		value = new XsDouble(msg.getExpiration());
	       	}
	       	else if (hdrOp.equals("HeaderStringEncode"))
	       	{
	       		//nop
	       	}
	       	else if (hdrOp.equals("LoadBalancingMode"))
	       	{
	       		value = new XsInt(msg.getLbMode());
	       	}
	       	else if (hdrOp.equals("MessageId"))
	       	{
	       		String mid = msg.getMessageId();
	       		value = new XsString((mid != null) ? mid : "");
	       	}
	       	else if (hdrOp.equals("NumFields"))
	       	{
	       		value = new XsInt(msg.getNumFields());
	       	}
	       	else if (hdrOp.equals("Priority"))
	       	{
	       		value = new XsShort(msg.getPriority());
	       	}
	       	else if (hdrOp.equals("ReadOnly"))
	       	{
	       		value = new XsBoolean(msg.getReadOnly());
	       	}
	       	else if (hdrOp.equals("ReferenceCount"))
	       	{
	       		//nop
	       	}
	       	else if (hdrOp.equals("ReplyTo"))
	       	{
	       		String replyto = msg.getReplyTo();
	       		value = new XsString((replyto != null) ? replyto : "");
	       	}
	       	else if (hdrOp.equals("Sender"))
	       	{
	       		String sender = msg.getSender();
	       		value = new XsString((sender != null) ? sender : "");
	       	}
	    	else if (hdrOp.equals("SenderTimestamp"))
	       	{
	    		// Uses the same conversion as ArrivalTimestamp: multiply by 1000, skip zero or
	    		// negative results, and attach the current default time-zone offset.
	    		double ts = msg.getSenderTimestamp() * 1000;
	    		if (ts > 0)
	    		{
	    			XsDayTimeDuration offset = TimeZoneSupport.getDayTimeDuration(TimeZone.getDefault(),Calendar.getInstance().getTime());
			        BigDecimal decimalTime = new BigDecimal(String.valueOf(ts));
		        	value = new XsDateTime(decimalTime, offset);
	    		}
	       	}
	    	else if (hdrOp.equals("SequenceNumber"))
	       	{
	    		value = new XsInt(msg.getSeqNum());
	       	}
	       	else if (hdrOp.equals("UserDefined"))
	       	{
	       		value = new XsInt(msg.getUserProp());
	       	}
	       	else if (hdrOp.equals("Type"))
	       	{
	       		TipcMt mt = msg.getType();
	       		// A message without a type yields no Type element; otherwise the type's number is
	       		// written.
	       		if (null != mt)
				{
					value = new XsInt(mt.getNum());
				}
	       	}
	       	else
	       	{
	       		System.out.println("Header Option [" + hdrOp + "] unknown.");
	       	}
	        if (value != null)
	        {
	            XiNode hdrOpNode = xiFactory.createElement(ExpandedName.makeName(hdrOp), value);
	            hdrNode.appendChild(hdrOpNode);
	        }
        }
        return hdrNode;
	}

	/**
	 * Walks the fields in enumeration order and wraps each in an element named field.N, where N
	 * counts from 0 within this call; for example, the third field becomes field.2. Numbering
	 * restarts at 0 inside each nested message because the recursive call has its own counter.
	 */
	private static XiNode createMessageData(TipcMsg msg) throws Exception
	{
		XiFactory xiFactory = XiFactoryFactory.newInstance();
        XiNode dataNode = xiFactory.createElement(ExpandedName.makeName("SmartSocketsMessageData"));
        try
        {
        	TipcMsgEnumerator me = msg.getEnumerator();
        	int fieldcount = 0;
        	while(me.hasMoreElements())
        	{
        		TipcMsgEnumeratorElement field = (TipcMsgEnumeratorElement) me.nextElement();
	        	String fieldName = field.getName();
	        	XiNode fieldNode = xiFactory.createElement(ExpandedName.makeName("field." + String.valueOf(fieldcount++)));
	        	// The name attribute is added only for a non-null, non-empty field name; otherwise
	        	// only the position in the element name tells fields apart.
	        	if (fieldName != null && fieldName.length() > 0 )
	        	{
	        		XiNode nameNode = xiFactory.createAttribute("name",fieldName);
	        		fieldNode.setAttribute(nameNode);
	        	}
	        	int type = field.getType();
	        	switch( type )
	        	{
	        		// nested message field
	        		case 17:
	        		{
	        			// The inner message becomes a SmartSocketsMessage element holding header
	        			// then data, built by the same two methods, so the recursion is as deep as
	        			// the nesting.
	        			TipcMsg nMsg = field.getMsg();
        				XiNode value = xiFactory.createElement(ExpandedName.makeName("SmartSocketsMessage"));
        				XiNode hdr = createMessageHeader(nMsg);
        				XiNode dat = createMessageData(nMsg);
        				value.appendChild(hdr);
        				value.appendChild(dat);
        				fieldNode.appendChild(value);
        			}
	        			break;
	        		default:
	       				// Every other field type is handed to the converter, which fills fieldNode
	       				// before it is appended to the data element.
	       				SS2XSDDataTypeConverter.putField(fieldNode,null,field,null );
	        			break;
	        	}
	        	dataNode.appendChild(fieldNode);
        	}
		}
        catch (TipcException te)
        {
        	// Only TipcException is wrapped here, with its text kept in the message; other
        	// exceptions from the converter or the recursion propagate unchanged.
        	throw new Exception("Exception iterating over msg fields: " + te);
        }
		return dataNode;
	}
}
