/* Stand-in for the designer's NamedView: one tab of a resource editor, a name and the form it shows. */
package com.tibco.ae.designerapi.ui;

import com.tibco.ae.designerapi.forms.ConfigForm;

public class NamedView {
    private final String name;
    private final ConfigForm form;

    public NamedView(String name, ConfigForm form) {
        this.name = name;
        this.form = form;
    }

    public String getName() {
        return name;
    }

    public ConfigForm getForm() {
        return form;
    }
}
