/*
 * Static helpers that resolve, through a RepoAgent, the message type shared resource named in an
 * activity's configuration. getResourceXiNode turns the reference in configParms into the
 * resource's XiNode via the object provider. The other methods read its config element to return
 * the namespace URI, the SmNamespace, the "SmartSocketsMessage" type in it, or a registered
 * TipcMt. Each returns null when the reference is empty, the node or config element is missing, or
 * a lookup fails.
 */
package com.tibco.smartsockets.plugin;

import com.smartsockets.TipcException;
import com.smartsockets.TipcMt;
import com.smartsockets.TipcSvc;
import com.tibco.bw.store.RepoAgent;
import com.tibco.objectrepo.NotAllowedException;
import com.tibco.objectrepo.ObjectRepoException;
import com.tibco.objectrepo.object.ObjectProvider;
import com.tibco.pe.load.SharedResourceObjectFactory;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.datamodel.helpers.XiChild;
import com.tibco.xml.schema.SmNamespace;
import com.tibco.xml.schema.SmNamespaceProvider;
import com.tibco.xml.schema.SmType;
import com.tibco.xml.schema.helpers.SmNamespaceHelper;

/**
 * SmartSockets Message Type Resource Utilities
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
class SSMessageTypeResourceUtilities implements SSConstants {
    
    public static XiNode getResourceXiNode(XiNode configParms, RepoAgent agent) {
        String mtResource = XiChild.getString(configParms,MT_EN);
        if (mtResource != null && mtResource.length() > 0) {
            ObjectProvider op = agent.getObjectProvider();
            // ensure a suitable factory is registered
            try {
                // The same "ssmtres" factory the designer resource registers. A
                // NotAllowedException is ignored and the lookup goes on.
                op.registerFactory("ssmtres",XiNode.class.getName(),
                                   new SharedResourceObjectFactory(), false);
            } catch (NotAllowedException e) {
            }
            XiNode resourceNode = null;
            String repoURI = agent.getRepoURI(mtResource);
            try {
                // Catches Throwable, so any failure of the lookup yields null.
                resourceNode = (XiNode) op.getObject(repoURI, XiNode.class, false);
            } catch (ObjectRepoException ore) {
            } catch (Throwable t) {
            }
            return resourceNode;
        }
        return null;
    }
    
    public static SmNamespace getSmNamespace(XiNode configParms, RepoAgent agent) {
        XiNode resourceNode = SSMessageTypeResourceUtilities.getResourceXiNode(configParms,agent);
        if (resourceNode == null) {
            return null;
        }
        XiNode config = XiChild.getChild(resourceNode, CONFIG_EN);
        if (config == null) {
            return null;
        }
        String nsURI = XiChild.getString(config, MT_NAMESPACE_EN);
        // The namespace URI saved with the resource is resolved through the agent's provider; the
        // result is null if the agent has no provider.
        SmNamespaceProvider nsp = agent.getSmNamespaceProvider();
        if (nsp == null) {
            return null;
        }
        return nsp.getNamespace(nsURI);
    }
    
    public static SmType getType(XiNode configParms, RepoAgent agent) {
        SmNamespace ns = SSMessageTypeResourceUtilities.getSmNamespace(configParms, agent);
        if (ns == null) {
            return null;
        }
        // Looks up the type named "SmartSocketsMessage" in the resolved namespace.
        return SmNamespaceHelper.getType(ns,"SmartSocketsMessage");
    }
    
    public static TipcMt getMessageType(XiNode configParms, RepoAgent agent) {
        XiNode resourceNode = SSMessageTypeResourceUtilities.getResourceXiNode(configParms,agent);
        if (resourceNode == null) {
            return null;
        }
        XiNode config = XiChild.getChild(resourceNode, CONFIG_EN);
        if (config == null) {
            return null;
        }
        String name = XiChild.getString(config,MT_NAME_EN);
        String grammar = XiChild.getString(config,MT_GRAMMAR_EN);
        int type = 0;
        // A missing or non-integer identifier makes getInt throw, and the method then returns
        // null.
        try {
        	type = XiChild.getInt(config,MT_IDENTIFIER_EN);
        }
        catch (Exception e) {
        	return null;
        }
        // Creates the type only if no type with that name is known. It then looks the name up
        // again, so the caller gets whatever the registry holds for that name.
        TipcMt mt = TipcSvc.lookupMt(name);
        if (mt == null) {
        	try {
        		mt = TipcSvc.createMt(name,type,grammar);
        	}
        	catch (TipcException te) {
        		return null;
        	}
        }
        return TipcSvc.lookupMt(name);
    }
    
    public static String getNamespace(XiNode configParms, RepoAgent agent) {
        XiNode resourceNode = SSMessageTypeResourceUtilities.getResourceXiNode(configParms,agent);
        if (resourceNode == null) {
            return null;
        }
        XiNode config = XiChild.getChild(resourceNode, CONFIG_EN);
        if (config == null) {
            return null;
        }
        return XiChild.getString(config, MT_NAMESPACE_EN);
    }
}
