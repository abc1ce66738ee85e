/* Stand-in for the designer's resource base class: a resource of a project whose data is an XML element holding a config element, edited through forms. */
package com.tibco.ae.designerapi;

import com.tibco.ae.designerapi.forms.ConfigForm;
import com.tibco.ae.designerapi.forms.ConfigFormGroup;
import com.tibco.ae.designerapi.ui.MoveVetoException;
import com.tibco.ae.designerapi.ui.NamedView;
import com.tibco.ae.processapi.XiNodeActivityModel;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.datamodel.XiFactoryFactory;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.datamodel.helpers.XiChild;

import java.util.ArrayList;
import java.util.List;

public abstract class DesignerResource {
    private final String rootName;
    private XiNodeActivityModel model;
    private ArrayList properties;
    private DesignerDocument document;
    private String name;
    private String path;
    private String fullURI;
    private ConfigFormGroup formGroup;
    private boolean dirty;

    /** rootName names the data element; createModel makes the empty model and the property list now rather than at first use. */
    protected DesignerResource(String rootName, boolean createModel) {
        this.rootName = rootName;
        if (createModel) {
            getModel();
            getProperties();
        }
    }

    public abstract String getResourceType();

    /** Makes the model of a new resource: an empty data element holding an empty config. Subclasses then set their defaults. */
    public void initModel() throws Exception {
        model = null;
        getConfiguration();
    }

    public XiNodeActivityModel getModel() {
        if (model == null) {
            model = new XiNodeActivityModel(XiFactoryFactory.newInstance().createElement(ExpandedName.makeName(rootName)));
        }
        return model;
    }

    /** The config element of the data. */
    public XiNode getConfiguration() {
        return getModel().getConfiguration();
    }

    /** The text of the config child of that name, or null when there is none. */
    public String getValue(String property) {
        XiNode child = XiChild.getChild(getConfiguration(), ExpandedName.makeName(property));
        return child == null ? null : child.getStringValue();
    }

    /** Sets the text of the config child of that name (null gives ""), creating it when needed. */
    public void setValue(String property, String value) throws ContentException {
        if (property == null || !property.matches("[A-Za-z_][A-Za-z0-9_.\\-]*")) {
            throw new ContentException("Not a valid property name: " + property);
        }
        String text = value == null ? "" : value;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 0x20 && c != '\t' && c != '\n' && c != '\r') {
                throw new ContentException("Property " + property + " cannot hold character " + (int) c);
            }
        }
        XiChild.setString(getConfiguration(), ExpandedName.makeName(property), text);
        dirty = true;
    }

    protected void addProperties(ArrayList propertyList) {
    }

    /** The properties the resource declares through addProperties. */
    public List getProperties() {
        if (properties == null) {
            properties = new ArrayList();
            addProperties(properties);
        }
        return new ArrayList(properties);
    }

    /** A label made from the property name: "serverNames" gives "Server Names". */
    public String getPropertyDisplayName(String property) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < property.length(); i++) {
            char c = property.charAt(i);
            if (i > 0 && Character.isUpperCase(c) && Character.isLowerCase(property.charAt(i - 1))) {
                sb.append(' ');
            }
            sb.append(i == 0 ? Character.toUpperCase(c) : c);
        }
        return sb.toString();
    }

    /** The values a choice field offers for the property: True/False, after the prefix of its value (lbTrue gives lbTrue/lbFalse), when it holds a boolean word; otherwise null (any value). */
    public String[] getPropertyChoices(String property) {
        String value = getValue(property);
        if (value != null && value.matches("(?i).*(true|false)")) {
            String prefix = value.replaceFirst("(?i)(true|false)$", "");
            return new String[] {prefix + "True", prefix + "False"};
        }
        return null;
    }

    public void buildConfigurationForm(ConfigForm form, DesignerDocument doc) {
    }

    /** Starts a new form group and builds the "Configuration" form into it. */
    protected NamedView[] createConfigViews(DesignerDocument doc) {
        formGroup = new ConfigFormGroup(this);
        return new NamedView[] {PaletteHelper.buildForm(doc, this, "Configuration")};
    }

    /** The group of the forms last built, with its buttons (an "ok" button labelled Apply to start with). */
    public ConfigFormGroup getConfigFormGroup() {
        if (formGroup == null) {
            formGroup = new ConfigFormGroup(this);
        }
        return formGroup;
    }

    ConfigFormGroup currentFormGroup() {
        return formGroup;
    }

    /** "ok" validates the form and logs each error; other buttons do nothing here. */
    public void buttonPressed(ConfigForm form, String buttonProperty) {
        if ("ok".equals(buttonProperty) && form != null) {
            List errors = form.validate();
            for (int i = 0; i < errors.size(); i++) {
                DesignerError.addToErrorLog((DesignerError) errors.get(i));
            }
        }
    }

    public void afterInspect(DesignerDocument doc) {
    }

    /** Forgets the forms built for the editor that was closed. */
    public void afterClose(DesignerDocument doc) {
        formGroup = null;
    }

    /** Called when the resource at oldPath moved to newPath; true when this resource handled it. */
    public boolean referenceChanged(String oldPath, String newPath) {
        return false;
    }

    public List getHiddenReferences() {
        return null;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void willBeDeleted() {
    }

    public void willBeMoved(DesignerDocument doc) throws MoveVetoException {
    }

    public void wasMoved(DesignerDocument doc) {
    }

    public void didAddToDocument(DesignerDocument doc) {
    }

    public DesignerDocument getDesignerDocument() {
        return document;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getFullURI() {
        return fullURI;
    }

    void place(DesignerDocument doc, String path, String name, String fullURI) {
        this.document = doc;
        this.path = path;
        this.name = name;
        this.fullURI = fullURI;
    }

    public String toString() {
        return getResourceType() + " " + path;
    }
}
