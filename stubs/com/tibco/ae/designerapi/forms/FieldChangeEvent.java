/* Stand-in for the designer's FieldChangeEvent: which field's property changed, and its new value (a String). */
package com.tibco.ae.designerapi.forms;

public class FieldChangeEvent {
    private final ConfigFormField field;
    private final Object newValue;

    public FieldChangeEvent(ConfigFormField field, Object newValue) {
        this.field = field;
        this.newValue = newValue;
    }

    public String getPropertyName() {
        return field.getPropertyName();
    }

    public Object getNewValue() {
        return newValue;
    }
}
