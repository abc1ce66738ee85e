/* Stand-in for the designer's TextFormField: a one-line text field. */
package com.tibco.ae.designerapi.forms;

public class TextFormField extends ConfigFormField {
    public TextFormField(String propertyName, String label) {
        super(propertyName, label);
    }
}
