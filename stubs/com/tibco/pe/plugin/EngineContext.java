/* Stand-in for the engine's EngineContext: shares resources through one factory per factory class name, and logs. */
package com.tibco.pe.plugin;

import com.tibco.xml.datamodel.XiNode;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class EngineContext {
    private final Map factories = new HashMap();

    /** The resource the named factory class gives for the configuration; the factory is created on first use. */
    public Object getResourceInstance(String factoryClassName, XiNode config) throws ActivityException {
        try {
            return factory(factoryClassName).createResourceManagerInstance(config, new Properties());
        } catch (Exception e) {
            throw new ActivityException("Cannot get resource from " + factoryClassName, String.valueOf(e.getMessage()));
        }
    }

    public void releaseResourceInstance(String factoryClassName, Object resource) throws Exception {
        factory(factoryClassName).releaseResourceManagerInstance(resource);
    }

    private synchronized ResourceFactory factory(String className) throws Exception {
        ResourceFactory factory = (ResourceFactory) factories.get(className);
        if (factory == null) {
            factory = (ResourceFactory) Class.forName(className).getDeclaredConstructor().newInstance();
            factories.put(className, factory);
        }
        return factory;
    }

    public void logException(TraceMessage message, Exception e) {
        System.err.println(message + ": " + e);
    }
}
