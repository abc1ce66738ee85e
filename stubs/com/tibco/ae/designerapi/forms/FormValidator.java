/* Stand-in for the designer's FormValidator: a resource that checks its form's fields; each List holds DesignerErrors (null or empty when valid). */
package com.tibco.ae.designerapi.forms;

import java.util.List;

public interface FormValidator {
    List validateField(ConfigFormField field);

    List validateForm(ConfigForm form);
}
