/* Stand-in for the designer's FieldChangeListener: told when a form field's value changes. */
package com.tibco.ae.designerapi.forms;

public interface FieldChangeListener {
    void fieldChanged(FieldChangeEvent event);
}
