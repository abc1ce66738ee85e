/*
 * Publishes one SmartSockets message per run of the activity, built from the activity's XML input.
 * setConfigParms builds the "ActivityInput" schema element from the configured message type
 * resource. init must run before eval because it fetches the shared TipcSrv connection from the
 * engine, and eval throws while that connection is null. eval creates a message of the configured
 * type, sets its destination, and fills it by streaming the input tree into a
 * TipcMsgXmlContentHandler. It then sends and flushes the message, and destroy hands the
 * connection back to the engine.
 */
package com.tibco.smartsockets.plugin;

import com.smartsockets.TipcMsg;
import com.smartsockets.TipcMt;
import com.smartsockets.TipcSrv;
import com.smartsockets.TipcSvc;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.datamodel.helpers.XiChild;
import com.tibco.xml.schema.SmElement;
import com.tibco.xml.schema.SmException;
import com.tibco.xml.schema.SmFactory;
import com.tibco.xml.schema.SmType;
import com.tibco.xml.schema.build.MutableSchema;
import com.tibco.xml.schema.build.MutableSupport;

import java.util.ArrayList;

import org.xml.sax.SAXException;

public class SSPubActivity extends com.tibco.pe.plugin.Activity 
                           implements SSConstants 
{
	
	SSConfigClass				configClass; 
	TipcSrv 			        ssTransport;
	
	SmElement inputClass;
	private com.tibco.pe.plugin.ConfigError configError;
	private ArrayList listForErrors = new ArrayList();
	
	public SSPubActivity(){ 
		super();		
		configClass = new SSConfigClass(SSConfigClass.SSMSG);
	}
	
	public void setConfigParms(XiNode xiNode, com.tibco.bw.store.RepoAgent repoAgent, com.tibco.pe.plugin.ProcessDefinitionContext processDefinitionContext) throws com.tibco.pe.plugin.ActivityException
	{
		super.setConfigParms(xiNode, repoAgent);
		// Reset first so that a message type without a schema type leaves getInputClass returning
		// null, not an element from an earlier configuration.
		inputClass = null;

		MutableSchema schema = SmFactory.newInstance().createMutableSchema();
		String namespace = SSMessageTypeResourceUtilities.getNamespace(xiNode, repoAgent);
		schema.setNamespace(namespace);
		SmType inputType = SSMessageTypeResourceUtilities.getType(xiNode, repoAgent);

		if (inputType != null)
		{
		    // The element takes the namespace set above from the message type resource, so the
		    // input schema lives in that namespace.
		    inputClass = MutableSupport.createElement(schema, "ActivityInput", inputType);
		}

		try {
			// The schema is locked only after the element is added; a lock failure is reported as
			// an ActivityException, without the SmException details.
			schema.lock(new com.tibco.xml.xdata.DefaultSchemaErrorHandler());
		}catch (SmException se){
			throw new com.tibco.pe.plugin.ActivityException("Could not lock ActivityInput schema.");
		}
	}
	public void init(com.tibco.pe.plugin.ActivityContext activityContext) throws com.tibco.pe.plugin.ActivityException
	{
		
		super.init(activityContext);
		
		try
		{
	        // The resource is looked up by the factory class name, and destroy must release it
	        // under the same key.
	        ssTransport = ( TipcSrv )activityContext.getEngineContext().getResourceInstance(SSResourceFactory.class.getName(), this.getConfigParms());
	    }
		catch (com.tibco.pe.plugin.ActivityException ae) 
		{
			// The cause is kept only as text, through its toString, in the new message.
			throw new com.tibco.pe.plugin.ActivityException("Could not initialize Publisher: " + ae);
		}
		
	} 
	/**
	* @see com.tibco.pe.plugin.Activity#eval
	**/
	public XiNode eval
	(com.tibco.pe.plugin.ProcessContext processContext, XiNode inputData) 
	throws com.tibco.pe.plugin.ActivityException
	{
		
		// Null here means init did not run or the engine returned no connection; nothing is built
		// or sent.
		if (ssTransport == null) {
			throw new com.tibco.pe.plugin.ActivityException("Publishing SmartSockets Message Failed","SmartSockets Connection Unavailable.");
		}
		
		//Message type grabbing method.
		TipcMt mt = SSMessageTypeResourceUtilities.getMessageType(this.configParms,
                                                                     this.repoAgent);
		
		// The message type is looked up again from configParms and repoAgent on every eval, not
		// cached from setConfigParms.
		if (mt == null) {
			throw new SSPluginException (MessageCode.MESSAGE_TYPE_FAILURE, "Specified message type does not exist.");
		}

		
		TipcMsg msg = TipcSvc.createMsg(mt);
		

		// When no destination is configured, setDest is skipped and the message keeps the
		// destination createMsg gave it.
		String destination = XiChild.getString(configParms, DESTINATION_EN);

		if (destination != null) {
	    	msg.setDest(destination);
		}
		

		// With null input, the message is sent with no fields added by this method.
		if (inputData != null)
		{
			TipcMsgXmlContentHandler handler = new TipcMsgXmlContentHandler(msg);
			try
			{
				// serialize walks the input tree as SAX events, and the handler turns them into
				// fields on msg; a SAXException becomes CANNOT_SEND_MESSAGE.
				inputData.serialize(handler);
			}
			catch(SAXException se)
			{
				throw new SSPluginException(MessageCode.CANNOT_SEND_MESSAGE, se);
			}
		}

		try {			
			// The whole message is printed to standard output before each send.
			msg.print(System.out);
			ssTransport.send(msg);
			// flush pushes the buffered message out to the server before eval returns, so any send
			// failure surfaces here as CANNOT_SEND_MESSAGE.
			ssTransport.flush();
		}
		 catch (Exception ex)
		{
			throw new SSPluginException(MessageCode.CANNOT_SEND_MESSAGE, ex);
		}		
		
		// The activity has no output, which matches wantsOutputValidated returning false.
		return null;
	} 
	
	public SmElement getInputClass() 
	{
		return this.inputClass;
	}	
	

	/**
	* @see com.tibco.pe.plugin.Activity#destroy
	**/
	public void destroy() throws Exception
	{
		try
		{
			// The factory decrements its reference count for this connection and destroys it when
			// no users remain; context is cleared only if the release does not throw, and any
			// exception is swallowed.
			context.getEngineContext().releaseResourceInstance(SSResourceFactory.class.getName(), ssTransport);
			context = null;
		}
		catch (Exception ex)
		{
		}
	}
	
	public boolean wantsOutputValidated()
	{
		return false;
	}
	static
	{
		// Runs once when the class loads, registering the MessageCode bundle under "SSPLUGIN" so
		// the engine can resolve the error codes used by SSPluginException.
		com.tibco.pe.plugin.ConfigErrorsHelper.addResourceBundle("SSPLUGIN", "com.tibco.smartsockets.plugin.MessageCode");
	}
	
	
}
