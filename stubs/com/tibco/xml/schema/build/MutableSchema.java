/* Stand-in for the XML library's MutableSchema: a schema that is built up, checked and locked. */
package com.tibco.xml.schema.build;

import com.tibco.xml.schema.SmException;
import com.tibco.xml.schema.SmSchema;
import com.tibco.xml.schema.SmSchemaError;
import com.tibco.xml.tns.parse.TnsFragment;

public interface MutableSchema extends SmSchema {
    void setNamespace(String namespaceURI);

    MutableComponentFactory getComponentFactory();

    /** Adds a top-level type or element. */
    void addSchemaComponent(Object component);

    /** Reports each fault of the schema to the handler. */
    void checkErrors(SmSchemaError.Handler handler) throws SmException;

    /** Checks the schema, then locks it. */
    void lock(SmSchemaError.Handler handler) throws SmException;

    /** The schema as the one fragment of a namespace document. */
    TnsFragment getSingleFragment();
}
