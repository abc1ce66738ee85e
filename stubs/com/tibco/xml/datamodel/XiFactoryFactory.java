/* Stand-in for the XML library's XiFactoryFactory: gives the node factory. */
package com.tibco.xml.datamodel;

public final class XiFactoryFactory {
    private XiFactoryFactory() {
    }

    public static XiFactory newInstance() {
        return XiFactory.INSTANCE;
    }
}
