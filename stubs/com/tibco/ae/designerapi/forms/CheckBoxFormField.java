/* Stand-in for the designer's CheckBoxFormField: a field whose value is "true" or "false". */
package com.tibco.ae.designerapi.forms;

public class CheckBoxFormField extends ConfigFormField {
    private final boolean defaultSelected;

    /** defaultSelected is the state shown while the value is blank. */
    public CheckBoxFormField(String propertyName, String label, boolean defaultSelected) {
        super(propertyName, label);
        this.defaultSelected = defaultSelected;
    }

    public boolean isSelected() {
        String value = getValue().trim();
        return value.length() == 0 ? defaultSelected : Boolean.parseBoolean(value);
    }

    public void setSelected(boolean selected) {
        setValue(String.valueOf(selected));
    }
}
