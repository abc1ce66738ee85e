/*
 * The designer's part and its user's clicks: starts the message server stand-in under "_node",
 * creates a connection, a message type and the three activity editors in a designer document over
 * the project folder, builds their views, sets the fields named on the command line, presses Test
 * Connection (printing the dialog's text and closing it), validates the message type and presses
 * OK, renames the connection so the activities' references follow, prints what each editor shows
 * and the error log, and saves the resources into the project folder.
 *
 * Usage: DesignerExample <projectDir> name=value...
 *   names: the fields of the editors (serverNames, project, uniqueSubject, MessageTypeName,
 *   MessageTypeIdentifier, MessageTypeGrammar, MessageTypePredefined, destination, Connection,
 *   MessageType, overrideLb), option=NAME:VALUE for a row of the connection's option table, and
 *   connection=/Name.ssconnres, the path the connection is renamed to (default /Connection.ssconnres).
 */
import com.tibco.ae.designerapi.DesignerDocument;
import com.tibco.ae.designerapi.DesignerError;
import com.tibco.ae.designerapi.DesignerResource;
import com.tibco.ae.designerapi.DesignerResourceReference;
import com.tibco.ae.designerapi.PaletteHelper;
import com.tibco.ae.designerapi.forms.CheckBoxFormField;
import com.tibco.ae.designerapi.forms.ConfigFormField;
import com.tibco.ae.designerapi.ui.NamedView;
import com.tibco.ae.processapi.ui.table.TableFormField;
import com.tibco.smartsockets.plugin.SSEventSourceUI;
import com.tibco.smartsockets.plugin.SSMessageTypeResource;
import com.tibco.smartsockets.plugin.SSPubActivityUI;
import com.tibco.smartsockets.plugin.SSSignalInActivityUI;
import com.tibco.smartsockets.plugin.SSTnsFlavor;
import com.tibco.smartsockets.plugin.SSTransportUI;
import com.tibco.xml.datamodel.XiNode;

import java.awt.Window;
import java.io.File;
import java.util.Iterator;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import messageserver.MessageServer;

/**
 * Fixed activity paths keep each created resource distinct, while the connection and message type
 * paths come from the command line.
 */
public class DesignerExample {
    public static void main(String[] args) throws Exception {
        // Only the project folder is required, and every later argument is optional. With no
        // folder the program ends with status 2 before any server starts.
        if (args.length < 1) {
            System.err.println("Usage: DesignerExample <projectDir> name=value...");
            System.exit(2);
        }
        MessageServer server = MessageServer.start("_node");
        try {
            run(args);
        } catch (Exception e) {
            System.out.println("Failed: " + e);
            System.exit(1);
        } finally {
            server.stop();
        }
        // The explicit exit ends the program even if non-daemon threads started by the editors are
        // still alive.
        System.exit(0);
    }

    static void run(String[] args) throws Exception {
        DesignerDocument doc = new DesignerDocument(new File(args[0]));
        // The flavor is registered on the document's namespace provider before any message type
        // resource is added, the same setup the designer tests use.
        doc.getRepoAgent().getSmNamespaceProvider().registerFlavor(new SSTnsFlavor());
        String connectionPath = "/Connection.ssconnres";
        String typeName = "MessageType";
        // A first pass reads only the two names that decide resource paths, because those
        // resources are created before the field values are applied. A repeated name keeps its
        // last value.
        for (int i = 1; i < args.length; i++) {
            if (args[i].startsWith("connection=")) {
                connectionPath = value(args[i]);
            } else if (args[i].startsWith("MessageTypeName=")) {
                typeName = value(args[i]);
            }
        }

        // The connection starts at a fixed temporary path and is renamed to connectionPath near
        // the end, and that rename is what the activities' Connection references are expected to
        // follow.
        SSTransportUI connection = (SSTransportUI) doc.addResource("/NewConnection.ssconnres", new SSTransportUI());
        // The message type's file is named after MessageTypeName, so MessageTypeName=Quote gives
        // /Quote.ssmtres.
        SSMessageTypeResource messageType = (SSMessageTypeResource) doc.addResource("/" + typeName + ".ssmtres", new SSMessageTypeResource());
        DesignerResource[] activities = {
            doc.addResource("/Process/Publisher", new SSPubActivityUI()),
            doc.addResource("/Process/Starter", new SSEventSourceUI()),
            doc.addResource("/Process/SignalIn", new SSSignalInActivityUI()),
        };
        DesignerResource[] all = {connection, messageType, activities[0], activities[1], activities[2]};
        for (DesignerResource resource : all) {
            // Every resource is inspected before any field is looked up, as the tests also inspect
            // before using field().
            NamedView[] views = doc.inspect(resource);
            System.out.print(resource.getName() + " views:");
            for (NamedView view : views) {
                System.out.print(" " + view.getName());
            }
            System.out.println();
        }
        // The user picks the connection and message type in the activities' reference fields.
        for (DesignerResource activity : activities) {
            // These picks are set before the command-line values are applied, so a Connection= or
            // MessageType= argument overrides them.
            field(activity, "Connection").setValue(connection.getPath());
            field(activity, "MessageType").setValue(messageType.getPath());
        }
        for (int i = 1; i < args.length; i++) {
            // An argument without '=' makes indexOf return -1 and substring throw, which main
            // reports as a failure.
            String name = args[i].substring(0, args[i].indexOf('='));
            String value = value(args[i]);
            if (name.equals("option")) {
                // Each option=NAME:VALUE adds a row to the Advanced view's option table. Splitting
                // with limit 2 keeps later colons in the value, so option=a:b:c gives the row a
                // and b:c.
                TableFormField table = (TableFormField) PaletteHelper.getFormField("Advanced", "ConnectionOptionsTable", connection);
                table.addRow(value.split(":", 2));
            }
            // Every name, option included, is also tried as a Configuration field on all five
            // resources, so a field shared by several editors, such as destination, is set on each
            // of them. A null lookup is skipped.
            for (DesignerResource resource : all) {
                ConfigFormField field = field(resource, name);
                // Checkbox fields take a boolean through setSelected, so overrideLb=true selects
                // the box and any other text clears it.
                if (field instanceof CheckBoxFormField) {
                    ((CheckBoxFormField) field).setSelected(Boolean.parseBoolean(value));
                } else if (field != null) {
                    field.setValue(value);
                }
            }
        }

        System.out.println("Pressing Test Connection");
        // The watcher starts before the press, so it is already polling when the dialog appears,
        // and it prints the dialog's text.
        closeDialogWhenShown();
        connection.getConfigFormGroup().pressButton("TestConnection");

        // The message type's Configuration form is validated before ok is pressed, and each
        // error's title and message is printed.
        List errors = PaletteHelper.getForm("Configuration", messageType).validate();
        System.out.println("Message type validation: " + (errors.isEmpty() ? "valid" : errors.size() + " error(s)"));
        for (Iterator it = errors.iterator(); it.hasNext();) {
            DesignerError error = (DesignerError) it.next();
            System.out.println("  " + error.getTitle() + ": " + error.getMessage());
        }
        messageType.getConfigFormGroup().pressButton("ok");

        // The rename happens after all fields are set. The activities' Connection values, hidden
        // references and shared configuration names then show connectionPath.
        doc.renameResource(connection, connectionPath);
        for (DesignerResource resource : all) {
            print(resource);
        }
        // A message type without a schema namespace prints none instead of failing on null.
        System.out.println("Message type schema: " + (messageType.getSmNamespace() == null ? "none" : messageType.getSmNamespace().getNamespace()));
        System.out.println("Error log:");
        // The log is printed as it stands, so failures from Test Connection or validation show up
        // here.
        for (Iterator it = DesignerError.getErrorLog().iterator(); it.hasNext();) {
            DesignerError error = (DesignerError) it.next();
            System.out.println("  " + error.getTitle() + ": " + error.getMessage());
        }
        doc.save();
        // Each full URI loses the document root's URI as a prefix, so the saved files print
        // relative to the project folder.
        System.out.println("Saved " + connection.getFullURI().substring(doc.getFullURI("/").length())
            + " and " + messageType.getFullURI().substring(doc.getFullURI("/").length()));
    }

    private static String value(String arg) {
        return arg.substring(arg.indexOf('=') + 1);
    }

    /**
     * Looks up a field by property name in the resource's Configuration view, and callers must
     * handle a null result.
     */
    private static ConfigFormField field(DesignerResource resource, String property) {
        return PaletteHelper.getFormField("Configuration", property, resource);
    }

    private static void print(DesignerResource resource) {
        System.out.println(resource.getPath() + " (" + resource.getResourceType() + ")");
        // Each configuration child prints as name = text. A child whose first child is an element
        // holds rows, so its text is rebuilt from those rows instead.
        for (Iterator it = resource.getConfiguration().getChildren(); it.hasNext();) {
            XiNode child = (XiNode) it.next();
            String text = child.getStringValue();
            if (child.getChildren().hasNext() && ((XiNode) child.getChildren().next()).getNodeKind() == XiNode.ELEMENT) {
                text = "";
                for (Iterator rows = child.getChildren(); rows.hasNext();) {
                    // Each tag, with the whitespace around it, becomes one space before trimming,
                    // so the row <row><name>a</name></row> prints as [a].
                    text += " [" + ((XiNode) rows.next()).toString().replaceAll("\\s*<[^>]*/?>\\s*", " ").trim() + "]";
                }
            }
            System.out.println("  " + child.getName().getLocalName() + " = " + text.trim());
        }
        // Only resources that use shared configuration, the activities here, have hidden
        // references and a shared configuration name to print.
        if (resource instanceof com.tibco.ae.tools.palettes.processpalette.activities.SharedConfigurationUser) {
            List references = resource.getHiddenReferences();
            for (Iterator it = references.iterator(); it.hasNext();) {
                System.out.println("  hidden reference: " + ((DesignerResourceReference) it.next()).getPath());
            }
            System.out.println("  shared configuration: "
                + ((com.tibco.ae.tools.palettes.processpalette.activities.SharedConfigurationUser) resource).getSharedConfigName());
        }
    }

    /** Plays the user who reads the dialog and presses its OK button. */
    private static void closeDialogWhenShown() {
        // The thread polls every 50 ms for a showing JDialog whose content pane starts with a
        // JOptionPane. It handles the first one it finds and then ends, so each call closes at
        // most one dialog.
        Thread watcher = new Thread(() -> {
            while (true) {
                for (Window window : Window.getWindows()) {
                    if (window instanceof JDialog && window.isShowing()
                        && ((JDialog) window).getContentPane().getComponent(0) instanceof JOptionPane) {
                        JOptionPane pane = (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
                        System.out.println("Dialog: " + pane.getMessage());
                        // The pane's value is set on the event dispatch thread through
                        // invokeLater, and an OK value closes the option dialog just as the button
                        // would.
                        SwingUtilities.invokeLater(() -> pane.setValue(JOptionPane.OK_OPTION));
                        return;
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        // As a daemon, a watcher that is still polling because no dialog appeared does not keep
        // the JVM running.
        watcher.setDaemon(true);
        watcher.start();
    }
}
