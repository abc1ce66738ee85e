/* Stand-in for the engine's ReadOnlyXiNodeObjectFactory: parses a repository file and gives its root element, which must have the factory's name. */
package com.tibco.pe.load;

import com.tibco.objectrepo.object.ObjectFactory;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.datamodel.XiParserFactory;

import java.io.InputStream;
import java.util.Iterator;

import org.xml.sax.InputSource;

public class ReadOnlyXiNodeObjectFactory implements ObjectFactory {
    private final ExpandedName rootName;

    /** A null name accepts any root element. */
    public ReadOnlyXiNodeObjectFactory(ExpandedName rootName) {
        this.rootName = rootName;
    }

    public Object createObject(InputStream in, String uri) throws Exception {
        InputSource source = new InputSource(in);
        source.setSystemId(uri);
        XiNode document = XiParserFactory.newInstance().parse(source);
        for (Iterator it = document.getChildren(); it.hasNext();) {
            XiNode root = (XiNode) it.next();
            if (rootName != null && !rootName.equals(root.getName())) {
                throw new Exception(uri + " holds " + root.getName() + ", not " + rootName);
            }
            return root;
        }
        throw new Exception(uri + " has no root element");
    }
}
