/* Stand-in for the XML library's DefaultSchemaErrorHandler: an error fails the check, a warning is printed. */
package com.tibco.xml.xdata;

import com.tibco.xml.schema.SmException;
import com.tibco.xml.schema.SmSchemaError;

public class DefaultSchemaErrorHandler implements SmSchemaError.Handler {
    public void error(SmSchemaError e) throws SmException {
        throw new SmException(e.toString());
    }

    public void warning(SmSchemaError e) {
        System.err.println("Schema warning: " + e);
    }
}
