/* Stand-in for the designer's TableFormColumn: one column of a table field, named after the row child element it edits. */
package com.tibco.ae.processapi.ui.table;

public class TableFormColumn {
    public int defaultWidth = 75;

    private final String name;
    private final String label;
    private final String defaultValue;

    /** type and editable only tell the on-screen editor how to edit the cells. */
    public TableFormColumn(String name, String label, int type, String defaultValue, boolean editable) {
        this.name = name;
        this.label = label;
        this.defaultValue = defaultValue;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public String getDefaultValue() {
        return defaultValue;
    }
}
