package com.tibco.smartsockets.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.smartsockets.TipcSvc;
import com.tibco.ae.designerapi.DesignerDocument;
import com.tibco.ae.designerapi.DesignerError;
import com.tibco.ae.designerapi.DesignerResource;
import com.tibco.ae.designerapi.DesignerResourceReference;
import com.tibco.ae.designerapi.PaletteHelper;
import com.tibco.ae.designerapi.forms.CheckBoxFormField;
import com.tibco.ae.designerapi.forms.ConfigForm;
import com.tibco.ae.designerapi.forms.ConfigFormField;
import com.tibco.ae.designerapi.ui.NamedView;
import com.tibco.ae.processapi.ui.table.TableFormField;
import com.tibco.xml.schema.helpers.SmNamespaceHelper;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import messageserver.MessageServer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The designer's jobs, run as the designer and its user run them: the connection editor (D1), the
 * message type editor (D2) and the three activity editors (D3, D4, D5).
 */
class DesignerJobsTest {
    /**
     * Message type identifiers and resource names come from this counter, which starts apart from
     * EngineJobsTest's 5000, because registered types are looked up through static TipcSvc calls
     * rather than per document.
     */
    private static final AtomicInteger IDS = new AtomicInteger(7000);

    @TempDir
    File dir;

    private DesignerDocument doc;

    @BeforeEach
    void newDocument() {
        doc = new DesignerDocument(dir);
        doc.getRepoAgent().getSmNamespaceProvider().registerFlavor(new SSTnsFlavor());
        // The error log is reached through static calls, so it is cleared for each test before any
        // assertion reads it.
        DesignerError.clearErrorLog();
    }

    private static ConfigFormField field(DesignerResource resource, String property) {
        return PaletteHelper.getFormField("Configuration", property, resource);
    }

    /**
     * Formats each logged error as title: message, the form the assertions compare.
     */
    private static List<String> log() {
        List<String> lines = new ArrayList<>();
        for (Object e : DesignerError.getErrorLog()) {
            lines.add(((DesignerError) e).getTitle() + ": " + ((DesignerError) e).getMessage());
        }
        return lines;
    }

    /** Presses Test Connection as the user does, reading and closing the dialog it may show. */
    private static String testConnection(SSTransportUI connection) throws Exception {
        // text stays null until a dialog is read. The thread polls every 50 ms and stops once it
        // holds a message or is interrupted.
        AtomicReference<String> text = new AtomicReference<>();
        Thread user = new Thread(() -> {
            while (text.get() == null) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                        JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                        text.set(String.valueOf(pane.getMessage()));
                        SwingUtilities.invokeLater(() -> pane.setValue(JOptionPane.OK_OPTION));
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        user.setDaemon(true);
        user.start();
        // The press runs on the test thread while the helper watches, and the helper is
        // interrupted once the press returns. A null result therefore means no dialog was read,
        // which is what the failure cases expect.
        connection.getConfigFormGroup().pressButton("TestConnection");
        user.interrupt();
        return text.get();
    }

    @Test
    void connectionEditorDefaultsViewsAndTestConnection() throws Exception {
        SSTransportUI connection = (SSTransportUI) doc.addResource("/Conn.ssconnres", new SSTransportUI());
        // A new connection defaults to server "_node" and project "rtworks".
        assertEquals("_node", connection.getValue("serverNames"));
        assertEquals("rtworks", connection.getValue("project"));
        // The connection has two views, Configuration first and Advanced second.
        NamedView[] views = doc.inspect(connection);
        assertEquals("Configuration", views[0].getName());
        assertEquals("Advanced", views[1].getName());
        assertNotNull(field(connection, "uniqueSubject"));
        TableFormField table = (TableFormField) PaletteHelper.getFormField("Advanced", "ConnectionOptionsTable", connection);

        MessageServer server = MessageServer.start("designer-d1");
        try {
            // The list names an unreachable server before the running one, and the test expects
            // success text and an empty log, so a later name that connects is enough.
            field(connection, "serverNames").setValue("nowhere, designer-d1");
            assertEquals("Connection test successful", testConnection(connection));
            assertTrue(log().isEmpty(), log().toString());

            field(connection, "serverNames").setValue("nowhere");
            // With only an unreachable server named, no dialog is shown and the failure goes to
            // the error log.
            assertNull(testConnection(connection));
            assertTrue(log().get(0).startsWith("Connection test failure: Could not establish connection"), log().toString());

            // Clearing the log lets the next check compare the whole log, not just its first line.
            DesignerError.clearErrorLog();
            field(connection, "serverNames").setValue("designer-d1");
            // A row with a blank value must fail the test even though the server is now reachable.
            table.addRow(new String[] {"max_reconnect_delay", ""});
            assertNull(testConnection(connection));
            assertEquals(List.of("Connection test failure: Cannot specify blank option names/values."), log());
        } finally {
            server.stop();
        }
    }

    private SSMessageTypeResource messageType(String name, String id, String grammar) {
        // Each call gets a unique path from IDS, and inspect runs first so the fields looked up
        // next exist.
        SSMessageTypeResource type = (SSMessageTypeResource) doc.addResource("/Type" + IDS.incrementAndGet() + ".ssmtres", new SSMessageTypeResource());
        doc.inspect(type);
        field(type, "MessageTypeName").setValue(name);
        field(type, "MessageTypeIdentifier").setValue(id);
        field(type, "MessageTypeGrammar").setValue(grammar);
        return type;
    }

    private static List validate(DesignerResource resource) {
        // Validates the Configuration form through the resource's own validateForm and returns its
        // list of DesignerError.
        return ((SSMessageTypeResource) resource).validateForm(PaletteHelper.getForm("Configuration", resource));
    }

    @Test
    void messageTypeEditorCreatesStoresAndDestroysItsType() throws Exception {
        int id = IDS.incrementAndGet();
        SSMessageTypeResource type = messageType("Quote", String.valueOf(id), "str int4_array");
        String file = type.getName() + ".ssmtres";
        // A valid form also registers the type. After that, lookupMt("Quote") returns the chosen
        // identifier and the schema namespace holds SmartSocketsMessage.
        assertTrue(validate(type).isEmpty());
        assertEquals(id, TipcSvc.lookupMt("Quote").getNum());
        assertEquals("http://www.tibco.com/xmlns/smartsockets/plugin/Quote", type.getValue("MessageTypeNamespace"));
        assertNotNull(SmNamespaceHelper.getType(type.getSmNamespace(), "SmartSocketsMessage"));

        // Pressing ok writes the resource into the temporary folder under its name plus .ssmtres,
        // grammar included.
        type.getConfigFormGroup().pressButton("ok");
        String saved = java.nio.file.Files.readString(new File(dir, file).toPath());
        assertTrue(saved.contains("<MessageTypeGrammar>str int4_array</MessageTypeGrammar>"), saved);

        // Deleting the resource removes the registered type again.
        doc.deleteResource(type);
        assertNull(TipcSvc.lookupMt("Quote"));
    }

    @Test
    void messageTypeValidationSaysWhyNot() throws Exception {
        int id = IDS.incrementAndGet();
        // The first type registers Taken with identifier id. Each case below then clashes with it
        // in exactly one way: the same name, the same identifier, identifier 0, or a grammar
        // holding float.
        assertTrue(validate(messageType("Taken", String.valueOf(id), "str")).isEmpty());
        String[][] cases = {
            {"Taken", String.valueOf(IDS.incrementAndGet()), "str", "Message Type [Taken] already exists."},
            {"Fresh1", String.valueOf(id), "str", "Message Type [" + id + "] already exists."},
            {"Fresh2", "0", "str", "Identifier value is < 1"},
            {"Fresh3", String.valueOf(IDS.incrementAndGet()), "str float", "Message Type grammar [str float] is invalid."},
        };
        for (String[] c : cases) {
            List errors = validate(messageType(c[0], c[1], c[2]));
            assertEquals(1, errors.size(), c[3]);
            // Each case yields exactly one error, whose message is the exception's text with a
            // java.lang.Exception prefix.
            assertEquals("java.lang.Exception: " + c[3], ((DesignerError) errors.get(0)).getMessage());
        }
    }

    @Test
    void predefinedMessageTypeLocksAndCopiesTheRegisteredType() throws Exception {
        // The registered type's identifier and grammar differ from the editor's 5 and int2, so the
        // values checked below can only have been copied from the registry.
        TipcSvc.createMt("ticker", IDS.incrementAndGet(), "str real8");
        SSMessageTypeResource type = messageType("Ticker", "5", "int2");
        CheckBoxFormField predefined = (CheckBoxFormField) field(type, "MessageTypePredefined");
        // Checking Predefined makes the identifier and grammar read-only and clears the grammar,
        // and validation then fills both from the registered type.
        predefined.setSelected(true);
        assertTrue(field(type, "MessageTypeIdentifier").isReadOnly());
        assertTrue(field(type, "MessageTypeGrammar").isReadOnly());
        assertEquals("", field(type, "MessageTypeGrammar").getValue());
        assertTrue(validate(type).isEmpty());
        assertEquals(String.valueOf(TipcSvc.lookupMt("ticker").getNum()), field(type, "MessageTypeIdentifier").getValue());
        assertEquals("str real8", field(type, "MessageTypeGrammar").getValue());

        // Unchecking makes the grammar editable again and resets the identifier to 0.
        predefined.setSelected(false);
        assertFalse(field(type, "MessageTypeGrammar").isReadOnly());
        assertEquals("0", field(type, "MessageTypeIdentifier").getValue());
    }

    @Test
    void activityEditorsFollowTheirConnection() throws Exception {
        SSTransportUI connection = (SSTransportUI) doc.addResource("/Conn.ssconnres", new SSTransportUI());
        DesignerResource[] editors = {
            doc.addResource("/Process/Publish", new SSPubActivityUI()),
            doc.addResource("/Process/Start", new SSEventSourceUI()),
            doc.addResource("/Process/Wait", new SSSignalInActivityUI()),
        };
        // Expected resource types, in the same order as the editors.
        String[] types = {"ae.sspalette.SSPubActivity", "ae.sspalette.SSEventSource", "ae.sspalette.SSSignalInActivity"};
        for (int i = 0; i < editors.length; i++) {
            DesignerResource editor = editors[i];
            doc.inspect(editor);
            assertEquals("", editor.getValue("destination"));
            // Only the publisher, index 0, has no overrideLb value and no overrideLb field. The
            // two event-source editors default it to LBTRUE.
            assertEquals(i == 0 ? null : SSConstants.LBTRUE, editor.getValue("overrideLb"));
            ConfigForm form = PaletteHelper.getForm("Configuration", editor);
            for (String property : new String[] {"destination", "Connection", "MessageType"}) {
                assertNotNull(form.getFieldForProperty(property), property);
            }
            assertEquals(i > 0, form.getFieldForProperty("overrideLb") != null);
            // Each editor references the connection by its current path and gets destination
            // quotes.
            field(editor, "Connection").setValue("/Conn.ssconnres");
            field(editor, "destination").setValue("quotes");
            assertEquals(types[i], editor.getResourceType());
        }
        // After the rename, every editor's Connection value, first hidden reference and shared
        // configuration name carry the new path, and its subject equals the destination set above.
        doc.renameResource(connection, "/Quotes.ssconnres");
        for (DesignerResource editor : editors) {
            assertEquals("/Quotes.ssconnres", editor.getValue("Connection"));
            assertEquals("/Quotes.ssconnres", ((DesignerResourceReference) editor.getHiddenReferences().get(0)).getPath());
            assertEquals("/Quotes.ssconnres", ((com.tibco.ae.tools.palettes.processpalette.activities.SharedConfigurationUser) editor).getSharedConfigName());
            assertEquals("quotes", ((com.tibco.ae.designerapi.ui.BroadCastUser) editor).getSubject());
        }
    }
}
