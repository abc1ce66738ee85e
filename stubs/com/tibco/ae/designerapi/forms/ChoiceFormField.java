/* Stand-in for the designer's choice field: a field whose value is one of a list of choices (any value when the list is null). */
package com.tibco.ae.designerapi.forms;

public class ChoiceFormField extends ConfigFormField {
    private final String[] choices;

    public ChoiceFormField(String propertyName, String label, String[] choices) {
        super(propertyName, label);
        this.choices = choices;
    }

    /** Stores the matching choice (compared ignoring case); IllegalArgumentException for a value that is not one. */
    public void setValue(Object value) {
        String text = value == null ? "" : String.valueOf(value);
        for (int i = 0; choices != null && i < choices.length; i++) {
            if (choices[i].equalsIgnoreCase(text)) {
                super.setValue(choices[i]);
                return;
            }
        }
        if (choices != null) {
            throw new IllegalArgumentException(text + " is not a choice of " + getLabel());
        }
        super.setValue(text);
    }
}
