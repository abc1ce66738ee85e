/* Stand-in for the XML library's TnsDocument: what a flavor makes of one resource, its schema fragments and errors. */
package com.tibco.xml.tns.parse;

import java.util.List;

public interface TnsDocument {
    void setLocation(String systemId);

    String getLocation();

    void addFragment(TnsFragment fragment);

    List getFragments();

    void addError(TnsErrorSeverity severity, String bundleName, String id, Object[] args, int line, int column);

    List getErrors();
}
