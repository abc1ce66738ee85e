/*
 * Creates SmartSockets server connections and shares them across activities, keyed by the name of
 * the shared transport resource. createResourceManagerInstance loads the transport configuration
 * from the repository. If a connection already exists under that name, it increments the count and
 * returns the same TipcSrv. Otherwise it applies the global options, creates the server, applies
 * the unique subject and connection options, connects, and caches the connection with a count of
 * one. releaseResourceManagerInstance finds the entry by connection and, when the count drops
 * below one, destroys the connection and removes the entry. The cache is static, so every factory
 * instance in the JVM shares it.
 */
package com.tibco.smartsockets.plugin;

import com.smartsockets.TipcException;
import com.smartsockets.TipcSrv;
import com.smartsockets.TipcSvc;
import com.smartsockets.Tut;
import com.tibco.objectrepo.NotSupportedException;
import com.tibco.pe.plugin.GlobalVariablesUtils;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.datamodel.XiFactory;
import com.tibco.xml.datamodel.XiFactoryFactory;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.datamodel.helpers.XiChild;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

public class SSResourceFactory implements com.tibco.pe.plugin.ResourceFactory, SSConstants {

	/**
	 * Pairs one connection with the number of acquisitions not yet released.
	 */
	class TransportContext {
		TipcSrv ssTransport;
		int rCount;
		TransportContext()
		{
			ssTransport = null;
			rCount = 0;
		}
	}
	/**
	 * Maps transport resource name to TransportContext; each single get, put or remove is
	 * synchronized by Hashtable.
	 */
	static Hashtable ssTransportHashtable;
    
    static {
        ssTransportHashtable = new Hashtable();
    }
    
	public SSResourceFactory(){
		super();
	}
	public Object createResourceManagerInstance(XiNode xiNode,Properties properties) throws Exception
	{
		TipcSrv ssTransport = null;
		
		
		XiNode sharedResParms;
		XiNode sharedTransportParms;
		
		sharedResParms = getSharedResourceConfigParms(xiNode);
		
		// Null comes back when the config has no transport child or when the repository lookup
		// failed.
		if(sharedResParms == null)
		{
		  throw new Exception("Cannot retreive shared resource configuration parameters.");
		}

		sharedTransportParms = XiChild.getChild(sharedResParms, CONFIG_EN);

		try
		{
			
			// The key is the text of the activity's transport element, the same name
			// getSharedResourceConfigParms resolves in the repository.
			String transportName = getKey(xiNode);
			TransportContext transportContext = (TransportContext)ssTransportHashtable.get(transportName);
			
			if (null != transportContext)
			{
				// Reuse path: a second activity on the same transport gets the existing
				// connection, and the options in its configuration are not applied.
				transportContext.rCount++;
				ssTransport = transportContext.ssTransport;
			}
			else
			{
								
				String val = XiChild.getString(sharedTransportParms, SERVER_NAMES_EN);
				// Values that are null, empty or the literal text "null" are skipped; these two
				// options are set through Tut before createSrv, not on the server object.
				if ( (val != null) && (val.length() != 0) && !val.equals("null") ) {
			    	Tut.setOption("ss.server_names",val);
				}
				
				val = XiChild.getString(sharedTransportParms, PROJECT_EN);
				if ( (val != null) && (val.length() != 0) && !val.equals("null") ) {
			    	Tut.setOption("ss.project",val);
				}
			
				transportContext = new TransportContext();
				transportContext.ssTransport = TipcSvc.createSrv();
				// option for unique client subject
				val = XiChild.getString(sharedTransportParms, UNIQUE_SUBJECT_EN);
				if ( (val != null) && (val.length() != 0) && !val.equals("null") ) {
				    // Unlike server names and project, the unique subject is set on this server
				    // object only.
				    transportContext.ssTransport.setOption("ss.unique_subject",val);
				}
				
				XiNode tableData = XiChild.getChild(sharedTransportParms, CONN_OPTS_EN);
				if(tableData != null)
				{
					Iterator iter = tableData.getChildren();
					while(iter.hasNext())
					{
						XiNode rowNode = (XiNode) iter.next();
						// Each row is applied separately; a row that throws, for example one with
						// no name, is skipped and the other rows are still applied.
						try
						{
							String option = XiChild.getString(rowNode,CONN_OPTS_NAME_EN);
							String value = XiChild.getString(rowNode, CONN_OPTS_VALUE_EN);
							// Names that do not match "ss." followed by word characters get the
							// prefix, so "server_names" becomes "ss.server_names" while
							// "ss.project" stays unchanged.
							if(!option.matches("ss\\.\\w+"))
								option = "ss." + option;
							transportContext.ssTransport.setOption(option,value);
						}
						catch(Exception ex){}
					}
				}
				// The connection is counted and cached only after create succeeds, so a failed
				// connect leaves no entry behind.
				transportContext.ssTransport.create();
				transportContext.rCount++;
				ssTransportHashtable.put(transportName, transportContext);
				ssTransport = transportContext.ssTransport;
			}
		}
		catch( TipcException ex )
		{
			// A TipcException is reported as text only, while any other exception is kept as the
			// cause.
			throw new Exception("Failed to create SmartSockets connection: " + ex);
		}
		catch( Exception e )
		{
			throw new Exception(e);
		}
		return ssTransport;
	}
	
	public void releaseResourceManagerInstance(Object resource) throws Exception
	{
		// Release receives the connection object, not its name, so every entry is scanned and
		// compared with equals.
		Enumeration e = ssTransportHashtable.keys();
		String transportName;
		TransportContext ssTransportContext;
		while(e.hasMoreElements())
		{
			transportName = (String)e.nextElement();
			ssTransportContext = (TransportContext)ssTransportHashtable.get(transportName);
			if(ssTransportContext.ssTransport.equals(resource))
			{
				ssTransportContext.rCount--;
				// At zero, the connection is destroyed and the entry removed, so the next request
				// builds a new connection with the current options; the break stops after the
				// first match, and an unknown resource changes nothing.
				if (ssTransportContext.rCount < 1)
				{
					ssTransportContext.ssTransport.destroy();
					ssTransportHashtable.remove(transportName);
				}
				break;
			}
		}	
	}
	
	private String getKey(XiNode xiNode)
	{
	  String configName;

	  XiNode sharedResourceNameNode = XiChild.getChild(xiNode, TRANSPORT_EN);
	  if(sharedResourceNameNode == null)
	  {
	    return null;
	  }
	  configName = sharedResourceNameNode.getStringValue();
	  return configName;
	}
	
	
	/**
	 * Returns the existing non-empty text of key; otherwise it creates the child element if
	 * needed, writes the default (null becomes ""), and returns it, so an empty value with default
	 * "x" ends up stored as "x".
	 */
	private static String setValueFor(XiNode configParms, ExpandedName key, String defaultValue)
	{
		String text = XiChild.getString(configParms, key, "");
		if(text != null && text.length() != 0)
			return text;
		XiNode node = XiChild.getChild(configParms, key);
		if(node == null)
		{
			XiFactory instanceFactory = XiFactoryFactory.newInstance();
			node = instanceFactory.createElement(key);
			configParms.appendChild(node);
		}
		if(defaultValue == null)
			defaultValue = "";
		XiChild.setString(configParms, key, defaultValue);
		return defaultValue;
	}
	
	/**
	 * Unlike setValueFor, this always overwrites, creating the child element first when it is
	 * absent.
	 */
	private static String setThisValueFor(XiNode configParms, ExpandedName key, String value)
	{
		XiNode node = XiChild.getChild(configParms, key);
		if(node == null)
		{
			XiFactory instanceFactory = XiFactoryFactory.newInstance();
			node = instanceFactory.createElement(key);
			configParms.appendChild(node);
		}
		XiChild.setString(configParms, key, value);
		return value;
	}
	
	
	
	/**
	 * Resolves the activity's transport name to the shared resource's XML, with global variables
	 * substituted; null input, a missing transport element, or any exception yields null, with the
	 * stack trace printed.
	 */
	public static XiNode getSharedResourceConfigParms(XiNode configParms)
	{
	
		if (configParms == null) return null;
		
		XiNode sharedConfigNode = XiChild.getChild(configParms, SSConstants.TRANSPORT_EN);
		if (sharedConfigNode != null){
			String sharedResourceName = sharedConfigNode.getStringValue();
			try {
				com.tibco.objectrepo.object.ObjectProvider objectProvider;
				XiNode transportData = null;
				
				objectProvider = com.tibco.pe.core.Engine.getRepoAgent().getObjectProvider();
			
				com.tibco.objectrepo.object.ObjectFactory factory =
					objectProvider.getFactory(XiNode.class, "ssconnres");
				// The "ssconnres" factory is registered once, on the first call that finds none;
				// later calls reuse it.
				if(factory == null)
				{
					SSXiNodeObjectFactory objFactory = new SSXiNodeObjectFactory();
					objectProvider.registerFactory("ssconnres",XiNode.class.getName(), objFactory, true);
				}

				
				transportData = (XiNode) objectProvider.getObject(com.tibco.pe.core.Engine.getRepoAgent().getRepoURI(sharedResourceName), XiNode.class, true);
				// Global variable references in the loaded transport data are replaced using the
				// project found through the repository's file factory.
				transportData = GlobalVariablesUtils.resolveGlobalVariables(transportData, objectProvider, objectProvider.getProjectId(com.tibco.pe.core.Engine.getRepoAgent().getVFileFactory()));
				    return transportData;			
			
			}catch (NotSupportedException nse){
				nse.printStackTrace();
				return null;
			}catch (Exception nse){
				nse.printStackTrace();
				return null;
			}
		}

		return null;
	}
	
}
