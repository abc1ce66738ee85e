/* Stand-in for the designer's XiNodeActivityModel: a resource's data, an XML element holding its config element. */
package com.tibco.ae.processapi;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.datamodel.XiFactoryFactory;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.datamodel.helpers.XiChild;

public class XiNodeActivityModel {
    private static final ExpandedName CONFIG = ExpandedName.makeName("config");

    private final XiNode data;

    public XiNodeActivityModel(XiNode data) {
        this.data = data;
    }

    public XiNode getData() {
        return data;
    }

    /** The config child of the data, appended when missing. */
    public XiNode getConfiguration() {
        XiNode config = XiChild.getChild(data, CONFIG);
        return config != null ? config : data.appendChild(XiFactoryFactory.newInstance().createElement(CONFIG));
    }
}
