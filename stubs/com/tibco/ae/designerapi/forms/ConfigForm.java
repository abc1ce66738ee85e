/* Stand-in for the designer's ConfigForm: a named form of a resource, holding its fields and the listeners of field changes. */
package com.tibco.ae.designerapi.forms;

import com.tibco.ae.designerapi.DesignerError;
import com.tibco.ae.designerapi.DesignerResource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigForm {
    private final String name;
    private final DesignerResource resource;
    private final List fields = new ArrayList();
    private final Map listeners = new LinkedHashMap();

    public ConfigForm(String name, DesignerResource resource) {
        this.name = name;
        this.resource = resource;
    }

    public String getName() {
        return name;
    }

    public DesignerResource getResource() {
        return resource;
    }

    /** Adds the field, which from now on shows and edits the resource's property of its name. */
    public void addField(ConfigFormField field) {
        field.setForm(this);
        fields.add(field);
    }

    public List getFields() {
        return new ArrayList(fields);
    }

    public ConfigFormField getFieldForProperty(String property) {
        for (Iterator it = fields.iterator(); it.hasNext();) {
            ConfigFormField field = (ConfigFormField) it.next();
            if (field.getPropertyName().equals(property)) {
                return field;
            }
        }
        return null;
    }

    public void addFieldChangeListener(String property, FieldChangeListener listener) {
        List list = (List) listeners.get(property);
        if (list == null) {
            listeners.put(property, list = new ArrayList());
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    /** Listens to the changes of every field. */
    public void addFieldChangeListener(FieldChangeListener listener) {
        addFieldChangeListener(null, listener);
    }

    public void removeFieldChangeListener(String property, FieldChangeListener listener) {
        List list = (List) listeners.get(property);
        if (list != null) {
            list.remove(listener);
        }
    }

    /** Removes the listener from every property and from the every-field listeners. */
    public void removeFieldChangeListener(FieldChangeListener listener) {
        for (Iterator it = listeners.values().iterator(); it.hasNext();) {
            ((List) it.next()).remove(listener);
        }
    }

    /** Gives the event to the listeners of its property, then to the every-field listeners, each once. */
    public void fireFieldChanged(FieldChangeEvent event) {
        Set targets = new LinkedHashSet();
        if (listeners.get(event.getPropertyName()) != null) {
            targets.addAll((List) listeners.get(event.getPropertyName()));
        }
        if (listeners.get(null) != null) {
            targets.addAll((List) listeners.get(null));
        }
        for (Iterator it = targets.iterator(); it.hasNext();) {
            ((FieldChangeListener) it.next()).fieldChanged(event);
        }
    }

    /** Validates as the designer does before applying: the resource's validateForm (if a FormValidator), then each field's own check and validateField. Returns the DesignerErrors. */
    public List validate() {
        List errors = new ArrayList();
        FormValidator validator = resource instanceof FormValidator ? (FormValidator) resource : null;
        List formErrors = validator == null ? null : validator.validateForm(this);
        if (formErrors != null) {
            errors.addAll(formErrors);
        }
        for (Iterator it = getFields().iterator(); it.hasNext();) {
            ConfigFormField field = (ConfigFormField) it.next();
            String problem = field.check();
            if (problem != null) {
                errors.add(new DesignerError(name, problem));
            }
            List fieldErrors = validator == null ? null : validator.validateField(field);
            if (fieldErrors != null) {
                errors.addAll(fieldErrors);
            }
        }
        return errors;
    }
}
