/* Stand-in for the XML library's DefaultSchema: a mutable schema of top-level types and elements, with its error check. */
package com.tibco.xml.schema.impl;

import com.tibco.xml.schema.SmAttribute;
import com.tibco.xml.schema.SmElement;
import com.tibco.xml.schema.SmException;
import com.tibco.xml.schema.SmModelGroup;
import com.tibco.xml.schema.SmParticle;
import com.tibco.xml.schema.SmSchema;
import com.tibco.xml.schema.SmSchemaError;
import com.tibco.xml.schema.SmType;
import com.tibco.xml.schema.build.MutableComponentFactory;
import com.tibco.xml.schema.build.MutableSchema;
import com.tibco.xml.tns.parse.TnsFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DefaultSchema implements MutableSchema {
    private String namespace;
    private Object flavor;
    private MutableComponentFactory componentFactory = DefaultComponentFactory.getTnsAwareInstance();
    private final List components = new ArrayList();
    private boolean locked;

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespaceURI) {
        this.namespace = namespaceURI;
    }

    public void setFlavor(Object flavor) {
        this.flavor = flavor;
    }

    public MutableComponentFactory getComponentFactory() {
        return componentFactory;
    }

    public void setComponentFactory(MutableComponentFactory factory) {
        this.componentFactory = factory;
    }

    public void addSchemaComponent(Object component) {
        if (component instanceof DefaultElement) {
            ((DefaultElement) component).global = true;
        }
        components.add(component);
    }

    public Iterator getComponents() {
        return components.iterator();
    }

    public boolean isLocked() {
        return locked;
    }

    /** Reports two top-level components of one kind and name, and each element or attribute with no type. */
    public void checkErrors(SmSchemaError.Handler handler) throws SmException {
        Set names = new HashSet();
        Map seen = new IdentityHashMap();
        for (Iterator it = components.iterator(); it.hasNext();) {
            Object c = it.next();
            String key = (c instanceof SmType ? "type " + ((SmType) c).getName() : "element " + ((SmElement) c).getName());
            if (!names.add(key)) {
                handler.error(new SmSchemaError("Duplicate top-level " + key + " in schema " + namespace));
            }
            if (c instanceof SmType) {
                checkType((SmType) c, handler, seen);
            } else {
                checkElement((SmElement) c, handler, seen);
            }
        }
    }

    private void checkElement(SmElement element, SmSchemaError.Handler handler, Map seen) throws SmException {
        if (element.getType() == null) {
            handler.error(new SmSchemaError("Element '" + element.getName() + "' has no type"));
        } else {
            checkType(element.getType(), handler, seen);
        }
    }

    private void checkType(SmType type, SmSchemaError.Handler handler, Map seen) throws SmException {
        if (seen.put(type, type) != null) {
            return;
        }
        for (Iterator it = type.getAttributes(); it.hasNext();) {
            SmAttribute attribute = (SmAttribute) it.next();
            if (attribute.getType() == null) {
                handler.error(new SmSchemaError("Attribute '" + attribute.getName() + "' has no type"));
            }
        }
        SmModelGroup group = type.getContentModel();
        if (group != null) {
            for (Iterator it = group.getParticles(); it.hasNext();) {
                Object term = ((SmParticle) it.next()).getTerm();
                if (term instanceof SmElement) {
                    checkElement((SmElement) term, handler, seen);
                }
            }
        }
    }

    public void lock(SmSchemaError.Handler handler) throws SmException {
        checkErrors(handler);
        locked = true;
    }

    public TnsFragment getSingleFragment() {
        final SmSchema schema = this;
        return new TnsFragment() {
            public String getNamespace() {
                return namespace;
            }

            public SmSchema getSchema() {
                return schema;
            }
        };
    }
}
