/* Stand-in for the XML library's XiChild: reads and writes the first child element of a name. */
package com.tibco.xml.datamodel.helpers;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.datamodel.XiFactoryFactory;
import com.tibco.xml.datamodel.XiNode;

import java.util.Iterator;

public final class XiChild {
    private XiChild() {
    }

    /** The first child element of that name, or null. */
    public static XiNode getChild(XiNode parent, ExpandedName name) {
        for (Iterator it = parent.getChildren(); it.hasNext();) {
            XiNode child = (XiNode) it.next();
            if (child.getNodeKind() == XiNode.ELEMENT && name.equals(child.getName())) {
                return child;
            }
        }
        return null;
    }

    /** The text of the first child element of that name, or null when there is none. */
    public static String getString(XiNode parent, ExpandedName name) {
        return getString(parent, name, null);
    }

    public static String getString(XiNode parent, ExpandedName name, String defaultValue) {
        XiNode child = getChild(parent, name);
        return child == null ? defaultValue : child.getStringValue();
    }

    /** The child's text as an int; NumberFormatException when it is missing or not a number. */
    public static int getInt(XiNode parent, ExpandedName name) {
        return Integer.parseInt(String.valueOf(getString(parent, name)).trim());
    }

    /** Sets the text of the first child element of that name, appending the element when there is none. */
    public static void setString(XiNode parent, ExpandedName name, String value) {
        XiNode child = getChild(parent, name);
        if (child == null) {
            child = parent.appendChild(XiFactoryFactory.newInstance().createElement(name));
        }
        child.setStringValue(value);
    }
}
