/* Stand-in for the designer's FieldChangeEvent: which field's property changed, from which value to which (Strings). */
package com.tibco.ae.designerapi.forms;

public class FieldChangeEvent {
    private final ConfigFormField field;
    private final Object oldValue;
    private final Object newValue;

    public FieldChangeEvent(ConfigFormField field, Object oldValue, Object newValue) {
        this.field = field;
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    public ConfigFormField getField() {
        return field;
    }

    public String getPropertyName() {
        return field.getPropertyName();
    }

    public Object getOldValue() {
        return oldValue;
    }

    public Object getNewValue() {
        return newValue;
    }
}
