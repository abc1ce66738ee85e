/* Stand-in for the XML library's TnsFragmentedDocument: a namespace document that keeps its fragments and errors in lists. */
package com.tibco.xml.tns.parse.helpers;

import com.tibco.xml.tns.parse.TnsDocument;
import com.tibco.xml.tns.parse.TnsError;
import com.tibco.xml.tns.parse.TnsErrorSeverity;
import com.tibco.xml.tns.parse.TnsFragment;

import java.util.ArrayList;
import java.util.List;

public class TnsFragmentedDocument implements TnsDocument, Cloneable {
    private String location;
    private final List fragments = new ArrayList();
    private final List errors = new ArrayList();

    public void setLocation(String systemId) {
        this.location = systemId;
    }

    public String getLocation() {
        return location;
    }

    public void addFragment(TnsFragment fragment) {
        fragments.add(fragment);
    }

    public List getFragments() {
        return fragments;
    }

    public void addError(TnsErrorSeverity severity, String bundleName, String id, Object[] args, int line, int column) {
        errors.add(new TnsError(severity, bundleName, id, args, line, column));
    }

    public List getErrors() {
        return errors;
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
