/* Stand-in for the designer's PaletteHelper: builds a resource's named forms and finds the forms and fields built. */
package com.tibco.ae.designerapi;

import com.tibco.ae.designerapi.forms.ChoiceFormField;
import com.tibco.ae.designerapi.forms.ConfigForm;
import com.tibco.ae.designerapi.forms.ConfigFormField;
import com.tibco.ae.designerapi.forms.ConfigFormGroup;
import com.tibco.ae.designerapi.ui.NamedView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class PaletteHelper {
    private PaletteHelper() {
    }

    /** Builds the form of that name by calling the resource's build<name>Form(ConfigForm, DesignerDocument), and adds it to its form group. */
    public static NamedView buildForm(DesignerDocument doc, DesignerResource resource, String name) {
        String methodName = "build" + name + "Form";
        Method method = null;
        for (Class c = resource.getClass(); c != null && method == null; c = c.getSuperclass()) {
            try {
                method = c.getDeclaredMethod(methodName, new Class[] {ConfigForm.class, DesignerDocument.class});
            } catch (NoSuchMethodException e) {
            }
        }
        if (method == null) {
            throw new IllegalArgumentException(resource.getClass().getName() + " has no " + methodName + "(ConfigForm, DesignerDocument)");
        }
        ConfigForm form = new ConfigForm(name, resource);
        resource.getConfigFormGroup().addForm(form);
        try {
            method.setAccessible(true);
            method.invoke(resource, new Object[] {form, doc});
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new IllegalStateException(methodName + " failed: " + e.getCause(), e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return new NamedView(name, form);
    }

    /** The form of that name built for the resource's open editor, or null. */
    public static ConfigForm getForm(String name, DesignerResource resource) {
        ConfigFormGroup group = resource.currentFormGroup();
        return group == null ? null : group.getForm(name);
    }

    /** The field of that property on the named form, or null when the form or field was not built. */
    public static ConfigFormField getFormField(String formName, String property, DesignerResource resource) {
        ConfigForm form = getForm(formName, resource);
        return form == null ? null : form.getFieldForProperty(property);
    }

    /** A choice field bound to the resource's property, offering resource.getPropertyChoices(property). */
    public static ChoiceFormField buildChoiceFieldFor(DesignerResource resource, String property) {
        ChoiceFormField field = new ChoiceFormField(property, resource.getPropertyDisplayName(property), resource.getPropertyChoices(property));
        field.setResource(resource);
        return field;
    }
}
