/* Stand-in for the designer's TableFormField: a table whose rows are <row> children of the property's element, one child per column. */
package com.tibco.ae.processapi.ui.table;

import com.tibco.ae.designerapi.DesignerResource;
import com.tibco.ae.designerapi.forms.ConfigFormField;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.datamodel.XiFactoryFactory;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.datamodel.helpers.XiChild;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TableFormField extends ConfigFormField {
    private static final ExpandedName ROW = ExpandedName.makeName("row");

    private final TableFormColumn[] columns;
    private final XiNode ownTable;

    /** visibleRows and height only lay the table out on screen. */
    public TableFormField(String propertyName, String label, TableFormColumn[] columns, int visibleRows, int height) {
        super(propertyName, label);
        this.columns = columns;
        ownTable = XiFactoryFactory.newInstance().createElement(ExpandedName.makeName(propertyName));
    }

    /** The property's element in the bound resource's config (appended when missing), or the field's own one. */
    private XiNode table() {
        DesignerResource r = getResource();
        if (r == null) {
            return ownTable;
        }
        ExpandedName name = ExpandedName.makeName(getPropertyName());
        XiNode table = XiChild.getChild(r.getConfiguration(), name);
        return table != null ? table : r.getConfiguration().appendChild(XiFactoryFactory.newInstance().createElement(name));
    }

    /** The rows, each the values of the columns in order. */
    public List getRows() {
        List rows = new ArrayList();
        for (Iterator it = table().getChildren(); it.hasNext();) {
            XiNode row = (XiNode) it.next();
            if (row.getNodeKind() == XiNode.ELEMENT) {
                String[] values = new String[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    values[i] = XiChild.getString(row, ExpandedName.makeName(columns[i].getName()), "");
                }
                rows.add(values);
            }
        }
        return rows;
    }

    public int getRowCount() {
        return getRows().size();
    }

    /** Appends a row; a missing or null value takes its column's default. */
    public void addRow(String[] values) {
        String old = table().toString();
        XiNode row = table().appendChild(XiFactoryFactory.newInstance().createElement(ROW));
        for (int i = 0; i < columns.length; i++) {
            String value = values != null && i < values.length && values[i] != null ? values[i] : columns[i].getDefaultValue();
            row.appendElement(ExpandedName.makeName(columns[i].getName()), value == null ? "" : value);
        }
        changed(old);
    }

    private void changed(String old) {
        if (getResource() != null) {
            getResource().setDirty(true);
        }
        fireChanged(old, table().toString());
    }

    /** A required table needs a row. */
    public String check() {
        return isRequired() && !isReadOnly() && getRowCount() == 0 ? getLabel() + " needs a row" : null;
    }
}
