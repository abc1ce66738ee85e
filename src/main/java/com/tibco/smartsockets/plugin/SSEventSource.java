/*
 * Process starter that receives SmartSockets messages on a configured subject and turns each one
 * into a new engine event. setConfigParms builds the ActivityOutput output schema, and init
 * obtains the shared TipcSrv connection from the engine. activate subscribes to the subject,
 * registers this object as the process callback for the configured message type, and starts one
 * background thread that pumps the connection's main loop. Messages then arrive in process, which
 * creates an SSEventContext holding the raw message; that context's postProcess later converts the
 * message to XML. The engine thread and the dispatch thread share the volatile active flag, which
 * gates delivery.
 */
package com.tibco.smartsockets.plugin;

import com.smartsockets.TipcCb;
import com.smartsockets.TipcException;
import com.smartsockets.TipcMsg;
import com.smartsockets.TipcMt;
import com.smartsockets.TipcProcessCb;
import com.smartsockets.TipcSrv;
import com.tibco.bw.store.RepoAgent;
import com.tibco.pe.plugin.ActivityException;
import com.tibco.pe.plugin.ConfigErrorsHelper;
import com.tibco.pe.plugin.EventContext;
import com.tibco.pe.plugin.EventSource;
import com.tibco.pe.plugin.EventSourceContext;
import com.tibco.pe.plugin.ProcessDefinitionContext;
import com.tibco.pe.plugin.TraceMessage;
import com.tibco.xml.datamodel.XiFactory;
import com.tibco.xml.datamodel.XiFactoryFactory;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.datamodel.helpers.XiChild;
import com.tibco.xml.schema.SmElement;
import com.tibco.xml.schema.SmFactory;
import com.tibco.xml.schema.SmType;
import com.tibco.xml.schema.build.MutableSchema;
import com.tibco.xml.schema.build.MutableSupport;
import com.tibco.xml.xdata.DefaultSchemaErrorHandler;

public class SSEventSource extends EventSource implements TipcProcessCb, SSConstants
{
	// The TRANSPORT
	protected TipcSrv        ssTransport = null;
	/**
	 * Handle returned by addProcessCb; deactivate needs it to unregister the callback.
	 */
	protected TipcCb		 _callback = null;

	//dispatch thread
	DefaultDispatcher dispatcher;
	Thread dispatchThread;
	/**
	 * Keeps the dispatch loop running; the dispatch thread itself sets it to true when it starts.
	 */
	volatile boolean doDispatch;
	
	// active flag
	volatile boolean     active = false;
	// the output class
	private SmElement outputClass;

	/**
	 * Runs on the dispatch thread inside mainLoop. Tracing happens before the active check, so a
	 * message that arrives while the source is inactive is still traced, but it is then dropped
	 * without an event.
	 */
	public void process(TipcMsg msg, Object arg)
	{
		if (context.isTracing())
            context.trace("receiving message: " + msg);

		if (!isActive())
        {
            return ;
        }

		try
        {
            // The event context receives the message and the transport. If creating the event
            // fails, the failure is only logged.
            context.newEvent(null, new SSEventContext(this, msg, ssTransport));
        }
        catch (Exception e)
        {
            this.engine.logException(TraceMessage.build(MessageCode.CANNOT_CREATE_EVENT_CONTEXT), e);
        }
	}

	public void setConfigParms(XiNode configParms, RepoAgent agent, ProcessDefinitionContext pdc) throws ActivityException
	{
		super.setConfigParms(configParms, agent);
		// Reset first so that a reconfiguration without a resolvable type leaves no stale output
		// element.
		outputClass = null;
		MutableSchema schema = SmFactory.newInstance().createMutableSchema();
		String namespace = SSMessageTypeResourceUtilities.getNamespace(configParms,this.repoAgent);
		schema.setNamespace(namespace);
		SmType outputType = SSMessageTypeResourceUtilities.getType(configParms, this.repoAgent);
		if (outputType != null)
		{
			// The element name ActivityOutput and the namespace set above match the root element
			// that SSDeSerializer.unpackMessage builds from the same configuration.
			outputClass = MutableSupport.createElement(schema,"ActivityOutput", outputType);
		}
		try
		{
			// Locking completes the schema. Any failure is reported as an ActivityException that
			// does not carry the original cause.
			schema.lock(new DefaultSchemaErrorHandler());
		}
		catch (Exception e)
		{
			throw new ActivityException("Could not lock ActivityOutput schema.");
		}
	}

	public void init(EventSourceContext context) throws ActivityException
	{
		super.init(context);
        try
        {
            // The resource is looked up by the factory class's name.
            ssTransport = (TipcSrv)context.getEngineContext().getResourceInstance(SSResourceFactory.class.getName(), getConfigParms());
        }
        catch(ActivityException ae)
        {
        	throw new ActivityException("Could not initialize EventSource: " + ae);
        }
	}

	/**
	 * Deactivates first, so the callback is removed and the connection destroyed before the
	 * resource goes back to the engine. Any exception here is ignored.
	 */
	public void destroy()
    {
    	try
        {
        	deactivate();
            context.getEngineContext().releaseResourceInstance(SSResourceFactory.class.getName(), ssTransport);
        }
        catch (Exception ex)
        {
        }
    }

	public void activate() throws ActivityException
    {
        // Does nothing if already active. The message type is checked before subscribing, so a
        // missing type leaves no subscription behind.
        if (!active)
        {
        	String subject = XiChild.getString(configParms, DESTINATION_EN);
        	String lbMode = XiChild.getString(configParms, OVERRIDE_LB_EXPANDED_NAME);
            TipcMt mt = SSMessageTypeResourceUtilities.getMessageType(configParms, this.repoAgent);
    		if (mt == null)
    		{
    			throw new SSPluginException(MessageCode.ACTIVATION_FAILURE, "Specified message type does not exist.");
    		}
            try
            {
                // With no destination configured nothing is subscribed, but the callback below is
                // still registered with a null subject.
                if (subject != null)
                {
                	// Any value other than LBTRUE, the editors' default, a missing one included, takes
                	// the second branch.
                	if(LBTRUE.equals(lbMode))
                		ssTransport.setSubjectSubscribeLb(subject, true, false);
                	else
                		ssTransport.setSubjectSubscribeLb(subject, true, true);
                }
            }
            catch (TipcException ex)
            {
                // A subscription failure fails the activation.
                throw new SSPluginException(MessageCode.ACTIVATION_FAILURE, ex.getMessage());
            }

    		// Registers this object for the configured message type and subject; the null last
    		// argument is what process receives as arg.
    		this._callback = ssTransport.addProcessCb(
                    	this,
                    	mt,
                    	subject, null);

            if( null==this._callback )
            {
            	throw new SSPluginException( MessageCode.ACTIVATION_FAILURE, "Adding process callback failed" );
            }
            // active is set before the dispatch loop starts, so process takes the first message too.
            active = true;
            dispatch();
        }
    }

    /**
     * Unregisters the callback and destroys the transport. active is cleared even when either call
     * throws, because the TipcException is only printed.
     */
    public void deactivate()
    {
        if (active)
        {
	        try
	        {
	        	if (this._callback != null)
	        	{
	        		ssTransport.removeProcessCb(this._callback);
	        	}
	        	ssTransport.destroy();
			}
			catch (TipcException te)
			{
				te.printStackTrace();
			}
	        active = false;
		}
    }

    public SmElement getOutputClass()
	{
		return outputClass;
	}

    public SSEventSource()
    {
    }


    public String getReplyGroup()
	{
		return "ss";
	}

	public String getConfirmGroup()
	{
		return "ss";
	}

	public boolean isActive()
    {
        return active;
    }

	/**
	 * Starts at most one dispatch thread: while dispatcher is non-null, later calls do nothing.
	 * The field is reset only when the loop ends on a TipcException, which lets a later activate
	 * start a new thread.
	 */
	public void dispatch()
    {
    	if (dispatcher == null)
    	{
    		dispatcher = new DefaultDispatcher();
    		dispatchThread = new Thread(dispatcher);
    		dispatchThread.start();
    	}
    }

	public boolean wantsOutputValidated()
	{
		return false;
	}

	public boolean wantsValidatedInput()
	{
		return false;
	}

	static
	{
	 	ConfigErrorsHelper.addResourceBundle("SSPLUGIN", "com.tibco.smartsockets.plugin.MessageCode");
	}


	class DefaultDispatcher implements Runnable
	{
		public DefaultDispatcher()
		{
		}

		/**
		 * Each mainLoop call gets 0.5 as its timeout, so doDispatch is rechecked between calls. A
		 * TipcException ends the loop and clears dispatcher; any other exception also ends the
		 * loop but only prints a stack trace, leaving dispatcher set.
		 */
		public void run()
        {
		    try
		    {
		    	doDispatch = true;
		        while (doDispatch)
		        {
		            ssTransport.mainLoop(0.5);
		        }
		     }
		     catch (TipcException te)
		     {
		     	dispatcher = null;
		     }
		     catch (Exception e)
		     {
		    	e.printStackTrace();
		     }
        }
	}

    //Event context class
    public static class SSEventContext extends EventContext
    {
    	TipcMsg _msg = null;
    	TipcSrv _transport = null;
    	/**
    	 * Kept so that postProcess can read this source's configuration to find the namespace.
    	 */
    	private final SSEventSource eventSource;

        public SSEventContext(SSEventSource eventSource)
        {
            this.eventSource = eventSource;
        }

        public SSEventContext(SSEventSource eventSource, TipcMsg msg, TipcSrv transport)
        {
            this.eventSource = eventSource;
        	_msg = msg;
        	_transport = transport;
        }

        /**
         * The conversion to XML happens here rather than in process, using the namespace from the
         * event source's current configuration. Any failure becomes an ActivityException that
         * carries the original exception's text.
         */
        public XiNode postProcess(XiNode eventData) throws ActivityException
        {
        	XiFactory xiFactory = XiFactoryFactory.newInstance();
            XiNode document = xiFactory.createDocument();

            //Use a utility class to un-pack the SmartSockets message and
            //turn it into a schema document.
        	try
        	{
        		document = SSDeSerializer.unpackMessage(_msg,SSMessageTypeResourceUtilities.getNamespace(eventSource.configParms,eventSource.repoAgent));
			}
        	catch (Exception e)
        	{
        		throw new ActivityException("Could not un-pack SmartSockets message: " + e);
			}
            return document;
        }
    }

}
