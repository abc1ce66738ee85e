/* Stand-in for the designer's ConfigFormGroup: the forms of one open resource editor and the buttons under them. */
package com.tibco.ae.designerapi.forms;

import com.tibco.ae.designerapi.DesignerResource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConfigFormGroup {
    private final DesignerResource resource;
    private final List forms = new ArrayList();
    private final Map leftButtons = new LinkedHashMap();
    private final Map rightButtons = new LinkedHashMap();

    /** A group with an "ok" button labelled Apply on the right. */
    public ConfigFormGroup(DesignerResource resource) {
        this.resource = resource;
        rightButtons.put("ok", "Apply");
    }

    /** Adds the form, replacing one of the same name. */
    public void addForm(ConfigForm form) {
        ConfigForm old = getForm(form.getName());
        if (old != null) {
            forms.remove(old);
        }
        forms.add(form);
    }

    public ConfigForm getForm(String name) {
        for (Iterator it = forms.iterator(); it.hasNext();) {
            ConfigForm form = (ConfigForm) it.next();
            if (form.getName().equals(name)) {
                return form;
            }
        }
        return null;
    }

    public void addLeftButton(String label, String property) {
        leftButtons.put(property, label);
    }

    public void removeButton(String property) {
        leftButtons.remove(property);
        rightButtons.remove(property);
    }

    /** The label of the button, or null when there is no such button. */
    public String getButtonLabel(String property) {
        return (String) (leftButtons.containsKey(property) ? leftButtons.get(property) : rightButtons.get(property));
    }

    /** Presses the button: the resource's buttonPressed gets the group's first form and the button's property. */
    public void pressButton(String property) {
        if (getButtonLabel(property) == null) {
            throw new IllegalArgumentException("No button " + property);
        }
        resource.buttonPressed(forms.isEmpty() ? null : (ConfigForm) forms.get(0), property);
    }
}
