/* Stand-in for the designer's ConfigFormField: a form field bound to the resource property of its name; a field on no form keeps its own value. */
package com.tibco.ae.designerapi.forms;

import com.tibco.ae.designerapi.ContentException;
import com.tibco.ae.designerapi.DesignerResource;

public class ConfigFormField {
    private final String propertyName;
    private final String label;
    private ConfigForm form;
    private DesignerResource resource;
    private String ownValue = "";
    private boolean required;
    private boolean readOnly;

    public ConfigFormField(String propertyName, String label) {
        this.propertyName = propertyName;
        this.label = label;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public String getLabel() {
        return label;
    }

    public ConfigForm getForm() {
        return form;
    }

    void setForm(ConfigForm form) {
        this.form = form;
    }

    /** Binds the field to a resource without a form (a form's resource takes precedence). */
    public void setResource(DesignerResource resource) {
        this.resource = resource;
    }

    /** The resource the field is bound to: its form's, or the one set; null when unbound. */
    public DesignerResource getResource() {
        return form != null && form.getResource() != null ? form.getResource() : resource;
    }

    /** The bound property's text; the field's own value when unbound or when the property is not set. */
    public String getValue() {
        DesignerResource r = getResource();
        String value = r == null ? null : r.getValue(propertyName);
        return value == null ? ownValue : value;
    }

    /** Stores String.valueOf(value) ("" for null) into the bound property, or keeps it; a change is told to the form's listeners. */
    public void setValue(Object value) {
        String text = value == null ? "" : String.valueOf(value);
        String old = getValue();
        DesignerResource r = getResource();
        if (r != null) {
            try {
                r.setValue(propertyName, text);
            } catch (ContentException e) {
                throw new IllegalArgumentException(e.getMessage(), e);
            }
        }
        ownValue = text;
        fireChanged(old, text);
    }

    /** Tells the form's listeners of this property about a change, when there is one. */
    protected void fireChanged(String oldValue, String newValue) {
        if (form != null && !oldValue.equals(newValue)) {
            form.fireFieldChanged(new FieldChangeEvent(this, newValue));
        }
    }

    public void clear() {
        setValue("");
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public boolean isRequired() {
        return required;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    /** The field's own check: a required, editable field must not be blank. Returns the problem, or null. */
    public String check() {
        if (required && !readOnly && getValue().trim().length() == 0) {
            return label + " is required";
        }
        return null;
    }

    public String toString() {
        return propertyName + "=" + getValue();
    }
}
