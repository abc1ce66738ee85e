/*
 * Defines the designer-side shared resource for a SmartSockets connection. It covers the stored
 * properties, their default values, the configuration form fields, an Advanced table of extra
 * connection options, and a Test Connection button. createConfigViews replaces the inherited
 * button with one under the TestConnection property, and buttonPressed routes that property to
 * testConnection. testConnection reads the saved configuration, applies server names and project
 * globally, and creates a temporary server object. It then applies the unique subject and each
 * table option, tries to connect, and reports the outcome in a dialog or in the designer error
 * log.
 */
package com.tibco.smartsockets.plugin;

import com.smartsockets.TipcException;
import com.smartsockets.TipcSrv;
import com.smartsockets.TipcSvc;
import com.smartsockets.Tut;
import com.tibco.ae.designerapi.DesignerDocument;
import com.tibco.ae.designerapi.DesignerError;
import com.tibco.ae.designerapi.PaletteHelper;
import com.tibco.ae.designerapi.forms.ConfigForm;
import com.tibco.ae.designerapi.forms.ConfigFormGroup;
import com.tibco.ae.designerapi.forms.TextFormField;
import com.tibco.ae.designerapi.ui.NamedView;
import com.tibco.ae.processapi.BWSharedResource;
import com.tibco.ae.processapi.DesignerErrorsHelper;
import com.tibco.ae.processapi.ui.table.TableFormColumn;
import com.tibco.ae.processapi.ui.table.TableFormField;
import com.tibco.ae.tools.designer.WindowTracker;
import com.tibco.pe.errors.CommonCode;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.datamodel.helpers.XiChild;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JOptionPane;

public class SSTransportUI extends BWSharedResource implements SSConstants {
    static {
        // Registering the bundles in a static block makes the SSPLUGIN and COMMON message keys
        // available as soon as the class is loaded, before any instance is built.
        DesignerErrorsHelper.addResourceBundle("SSPLUGIN", "com.tibco.smartsockets.plugin.MessageCode");
        DesignerErrorsHelper.addResourceBundle("COMMON", CommonCode.COMMON_MESSAGE_PACKAGE);
    }

    ConfigForm ssForm;

    String schemaSource;

    SSConfigClass configClass;

    /** Creates a new instance of SSTransportUI */
    public SSTransportUI() {
        super(true);
        // Only this constructor creates the config class, using the SSMSG kind.
        this.configClass = new SSConfigClass(SSConfigClass.SSMSG);
    }

    public SSTransportUI(boolean connectorProject) {
        super(connectorProject);
    }

    /**
     * Appends the resource type and the three stored properties to those the superclass registers;
     * initModel and the form fields below use the same property names.
     */
    protected void addProperties(ArrayList propertyList) {
        super.addProperties(propertyList);
        propertyList.add("ae.shared.SSTransportResource");
        propertyList.add("serverNames");
        propertyList.add("project");
        propertyList.add("uniqueSubject");
    }

    /**
     * Sets the default server names and project.
     *
     * @see com.tibco.ae.processapi.SharedResource#initModel()
     */
    public void initModel() throws Exception {
        // The defaults are applied after the superclass has initialized the model, so they are set
        // on top of whatever it put there.
        super.initModel();
        setValue("serverNames", "_node");
        setValue("project", "rtworks");
    }

    public String getResourceType() {
        return "ae.shared.SSTransportResource";
    }

    /**
     * Builds the views shown when the user edits this shared resource: the
     * inherited views, with a replaced Test Connection button, plus an
     * Advanced view for connection options.
     *
     * @param doc
     * @return the configuration views
     */
    protected NamedView[] createConfigViews(DesignerDocument doc) {
        NamedView views[] = super.createConfigViews(doc);
        // override the Test Connection button 
        ConfigFormGroup formGroup = getConfigFormGroup();
        // Removing before adding leaves a single button under the TestConnection property, placed
        // on the left and labelled from that property's display name.
        formGroup.removeButton("TestConnection");
        formGroup.addLeftButton(getPropertyDisplayName("TestConnection"), "TestConnection");
        ArrayList retVal = new ArrayList();

        // The inherited views keep their order, and the Advanced view is appended last.
        for (int i = 0; i < views.length; i++) {
            retVal.add(views[i]);
        }

        retVal.add(PaletteHelper.buildForm(doc, this, "Advanced"));

        views = (NamedView[]) retVal.toArray(new NamedView[retVal.size()]);
        return views;

    }

    /**
     * Initialize the config form - standard fields plus unique subject,
     * server names and project
     */
    public void buildConfigurationForm(com.tibco.ae.designerapi.forms.ConfigForm configForm, DesignerDocument doc) {
        super.buildConfigurationForm(configForm, doc);
        configForm.addField(new TextFormField("uniqueSubject", getPropertyDisplayName("uniqueSubject")));
        configForm.addField(new TextFormField("serverNames", getPropertyDisplayName("serverNames")));
        configForm.addField(new TextFormField("project", getPropertyDisplayName("project")));
    }

    public void buildAdvancedForm(ConfigForm configForm, DesignerDocument doc) {
        // Both columns take identical layout arguments and differ only in property name and label.
        TableFormColumn[] columns = {
                new TableFormColumn("OptionName",
                        getPropertyDisplayName("OptionName"),
                        1, "", true),
                new TableFormColumn("OptionValue",
                        getPropertyDisplayName("OptionValue"), 
                        1, "", true)
        };

        // wider columns so the values are not cut off
        columns[0].defaultWidth=CONN_OPTS_DEF_WIDTH;
        columns[1].defaultWidth=CONN_OPTS_DEF_WIDTH;

        // 12 rows and CONN_OPTS_TABLE_HEIGHT are passed straight to TableFormField as layout
        // arguments for the option table.
        TableFormField tff = new TableFormField("ConnectionOptionsTable",
                getPropertyDisplayName("ConnectionOptionsTable"),
                columns, 12, CONN_OPTS_TABLE_HEIGHT);
        configForm.addField(tff);

    }

    /**
     * @param form
     * @param buttonProperty
     */
    public void buttonPressed(com.tibco.ae.designerapi.forms.ConfigForm form, String buttonProperty) {
        // Only TestConnection is handled here; every other button press goes to the superclass.
        if ("TestConnection".equals(buttonProperty)) {
            testConnection();
        } else {
            super.buttonPressed(form, buttonProperty);
        }
    }

    private void testConnection() {
        // verify that connection can successfully be established 
        XiNode configParms = getConfiguration();
        TipcSrv tmpSrv = null;
        boolean connected = false;
        try {
            String data;
            // For each setting, an absent, empty or literal "null" value is skipped, so the option
            // is not set at all.
            data = XiChild.getString(configParms, SSConstants.SERVER_NAMES_EN);
            if (data != null && data.length() != 0 && !data.equals("null")) {
                // Server names and project are set through the static Tut before createSrv, so
                // they are process-wide options rather than settings of this one test server.
                Tut.setOption("ss.server_names", data);
            }
            data = XiChild.getString(configParms, SSConstants.PROJECT_EN);
            if (data != null && data.length() != 0 && !data.equals("null")) {
                Tut.setOption("ss.project", data);
            }
            // From here on, the unique subject and the table options are set on the new server
            // object itself.
            tmpSrv = TipcSvc.createSrv();
            data = XiChild.getString(configParms, SSConstants.UNIQUE_SUBJECT_EN);
            if (data != null && data.length() != 0 && !data.equals("null")) {
                tmpSrv.setOption("ss.unique_subject", data);
            }
            String name = "";
            String value = "";
            try {
                XiNode tableData = XiChild.getChild(configParms, SSConstants.CONN_OPTS_EN);
                if (tableData != null) {
                    Iterator iter = tableData.getChildren();
                    while (iter.hasNext()) {
                        XiNode rowNode = (XiNode)iter.next();
                        name = XiChild.getString(rowNode, SSConstants.CONN_OPTS_NAME_EN);
                        value = XiChild.getString(rowNode, SSConstants.CONN_OPTS_VALUE_EN);
                        // A blank name or value stops the test with a logged error before any
                        // connection attempt.
                        if (name.length() < 1 || value.length() < 1) {
                            DesignerError.addToErrorLog(new DesignerError(
                                    "Connection test failure", "Cannot specify blank option names/values."));
                            return;
                        }
                        // A name gets the ss. prefix unless it already is ss. followed by word
                        // characters. For example, server_names becomes ss.server_names and
                        // ss.project stays as is. ss.a.b, whose tail holds a dot, becomes
                        // ss.ss.a.b.
                        tmpSrv.setOption(name.matches("ss\\.\\w+") ? name : "ss." + name, value);
                    }
                }
            } catch (TipcException e) {
                // name and value still hold the option that failed, because both are updated
                // before each setOption call.
                DesignerError.addToErrorLog(new DesignerError("Connection test failure", "Unable to set option[=" + name 
                        + "] to value[=" + value + "]: " + e));
                return;
            }
            // create reports success as a boolean, and the server is destroyed right after whether
            // or not it connected.
            connected = tmpSrv.create();
            tmpSrv.destroy(2);
            if (connected) {
                JOptionPane.showMessageDialog(WindowTracker.getDialogParent(), "Connection test successful");
            } else {
                DesignerError.addToErrorLog(new DesignerError("Connection test failure",
                        "Could not establish connection using given parameters." +
                                "Verify server name, and whether or not " + "the RTserver is running."));
            }
        } catch (TipcException ex) {
            // Any TipcException raised outside the option table loop, including from create or
            // destroy, is logged here with its text.
            DesignerError.addToErrorLog(new DesignerError("Connection test failure", ex.toString()));
        }
    }
    
}
