/* Stand-in for the engine's ResourceFactory: creates and releases the resources activities share. */
package com.tibco.pe.plugin;

import com.tibco.xml.datamodel.XiNode;

import java.util.Properties;

public interface ResourceFactory {
    Object createResourceManagerInstance(XiNode config, Properties properties) throws Exception;

    void releaseResourceManagerInstance(Object resource) throws Exception;
}
