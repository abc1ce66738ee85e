/* Stand-in for the XML library's TnsFlavorContext: what the host hands a flavor while it parses. */
package com.tibco.xml.tns.parse;

public interface TnsFlavorContext {
}
