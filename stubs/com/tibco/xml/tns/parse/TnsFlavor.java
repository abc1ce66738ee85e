/* Stand-in for the XML library's TnsFlavor: reads the resources of its extensions into namespace documents. */
package com.tibco.xml.tns.parse;

import org.xml.sax.InputSource;

public interface TnsFlavor {
    String[] getExtensions();

    String[] getStaticResources();

    TnsDocument parse(InputSource input, TnsFlavorContext context);
}
