/* Stand-in for the designer's NumberFormField: a field holding a whole number between a minimum and a maximum. */
package com.tibco.ae.designerapi.forms;

public class NumberFormField extends ConfigFormField {
    private final long min;
    private final long max;
    private final boolean allowBlank;

    /** columns is the on-screen width; allowBlank lets the value be blank. */
    public NumberFormField(String propertyName, String label, int min, int max, int columns, boolean allowBlank) {
        super(propertyName, label);
        this.min = min;
        this.max = max;
        this.allowBlank = allowBlank;
    }

    /** Besides the base check: a blank value unless allowed, and a value that is not a number in range, are problems. */
    public String check() {
        String problem = super.check();
        String value = getValue().trim();
        if (problem != null || isReadOnly()) {
            return problem;
        }
        if (value.length() == 0) {
            return allowBlank ? null : getLabel() + " is required";
        }
        try {
            long n = Long.parseLong(value);
            return n < min || n > max ? getLabel() + " must be between " + min + " and " + max : null;
        } catch (NumberFormatException e) {
            return getLabel() + " is not a whole number: " + value;
        }
    }
}
