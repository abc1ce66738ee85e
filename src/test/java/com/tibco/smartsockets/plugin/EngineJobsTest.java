package com.tibco.smartsockets.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.smartsockets.TipcException;
import com.smartsockets.TipcMsg;
import com.smartsockets.TipcMsgEnumerator;
import com.smartsockets.TipcMsgEnumeratorElement;
import com.smartsockets.TipcMt;
import com.smartsockets.TipcSrv;
import com.smartsockets.TipcSvc;
import com.smartsockets.Tut;
import com.tibco.pe.core.Mapper;
import com.tibco.pe.plugin.ActivityContext;
import com.tibco.pe.plugin.EngineContext;
import com.tibco.pe.plugin.EventSource;
import com.tibco.pe.plugin.EventSourceContext;
import com.tibco.pe.plugin.ProcessContext;
import com.tibco.pe.plugin.ProcessDefinitionContext;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.values.XsValue;
import com.tibco.xml.datamodel.XiFactoryFactory;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.datamodel.helpers.XiChild;
import com.tibco.xml.schema.flavor.XSDL;

import java.io.File;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import messageserver.MessageServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The engine's jobs, run as the engine runs them: connection sharing (E2), publishing (E3), the
 * process starter (E4) and the signal-in (E5), over the message server stand-in, and the value
 * conversions both rest on.
 */
class EngineJobsTest {
    /**
     * Identifiers start at 5000, apart from DesignerJobsTest's range.
     */
    private static final AtomicInteger IDS = new AtomicInteger(5000);

    @TempDir
    File dir;

    /**
     * JUnit creates a new test instance for each test, so each test gets a fresh EngineContext and
     * server list.
     */
    private final EngineContext engine = new EngineContext();
    private TestProject project;
    private final List servers = new ArrayList();

    @AfterEach
    void stopServers() {
        // Stops every server a test started, even when its assertions failed.
        for (Object server : servers) {
            ((MessageServer) server).stop();
        }
    }

    /** A project with a running server, a connection to it and an order message type, all named after the tag. */
    private XiNode project(String tag) throws Exception {
        // The server starts before the connection resource that names it is written. The returned
        // configuration points at both resources and at the subject orders.<tag>.
        servers.add(MessageServer.start("srv-" + tag));
        project = new TestProject(dir);
        project.write("Conn-" + tag + ".ssconnres", TestProject.connection("srv-" + tag, "/sender-" + tag));
        project.write("Order" + tag + ".ssmtres", TestProject.messageType("Order" + tag, IDS.incrementAndGet(), TestProject.ORDER_GRAMMAR));
        return TestProject.activityConfig("/Conn-" + tag + ".ssconnres", "/Order" + tag + ".ssmtres", "orders." + tag);
    }

    private static String order(String tag) {
        // The header sets MessageId m-1, priority 3 and user property 42. The data holds one field
        // per value type, an int4 array of two values in field.6, and a nested message in field.7
        // typed through xsi:type.
        return "<ActivityInput xmlns='" + TestProject.namespace("Order" + tag) + "' xmlns:tns='" + TestProject.namespace("Order" + tag)
            + "' xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance'>"
            + "<SmartSocketsMessageHeader xmlns=''><MessageId>m-1</MessageId><Priority>3</Priority><UserDefined>42</UserDefined></SmartSocketsMessageHeader>"
            + "<SmartSocketsMessageData xmlns=''>"
            + "<field.0 name='customer'><value.str>ACME</value.str></field.0>"
            + "<field.1><value.int2>7</value.int2></field.1>"
            + "<field.2 name='quantity'><value.int4>1200</value.int4></field.2>"
            + "<field.3><value.int8>9000000000</value.int8></field.3>"
            + "<field.4 name='price'><value.real8>19.95</value.real8></field.4>"
            + "<field.5><value.bool>true</value.bool></field.5>"
            + "<field.6 name='lines'><value.int4_array>1</value.int4_array><value.int4_array>2</value.int4_array></field.6>"
            + "<field.7 name='note'><SmartSocketsMessage xsi:type='tns:SmartSocketsMessage'><SmartSocketsMessageData>"
            + "<field.0><value.str>nested</value.str></field.0></SmartSocketsMessageData></SmartSocketsMessage></field.7>"
            + "</SmartSocketsMessageData></ActivityInput>";
    }

    /** Publishes the order through an SSPubActivity, its input typed as the engine's mapper types it. */
    private void publish(XiNode config, String tag) throws Exception {
        SSPubActivity publisher = new SSPubActivity();
        publisher.setConfigParms(config, project.agent, new ProcessDefinitionContext());
        publisher.init(new ActivityContext(engine));
        try {
            // Without an input class the publisher gets null. Otherwise the parsed order is typed
            // the way the engine's mapper would type it.
            XiNode input = publisher.getInputClass() == null ? null : Mapper.type(TestProject.parse(order(tag)), publisher.getInputClass());
            publisher.eval(new ProcessContext(), input);
        } finally {
            // The publisher is destroyed in finally, so a publish that throws, as in the error
            // test, still releases it.
            publisher.destroy();
        }
    }

    private TipcSrv subscriber(String tag, List received) throws Exception {
        // The options pick the tag's server and the project name before the raw connection is
        // created.
        Tut.setOption("ss.server_names", "srv-" + tag);
        Tut.setOption("ss.project", "rtworks");
        TipcSrv srv = TipcSvc.createSrv();
        assertTrue(srv.create());
        srv.setSubjectSubscribeLb("orders." + tag, true, false);
        // Only messages of the tag's Order type are collected.
        srv.addProcessCb((msg, arg) -> received.add(msg), TipcSvc.lookupMt("Order" + tag), null, null);
        return srv;
    }

    private static void await(TipcSrv srv, List received, int count) throws Exception {
        // Runs the connection's loop up to 40 times for 0.05 s each, about two seconds, and stops
        // early once count messages have arrived.
        for (int i = 0; i < 40 && received.size() < count; i++) {
            srv.mainLoop(0.05);
        }
    }

    @Test
    void publisherSendsOneMessageOfTheTypeBuiltFromTheInput() throws Exception {
        XiNode config = project("e3");
        assertNotNull(SSMessageTypeResourceUtilities.getMessageType(config, project.agent));
        List received = new CopyOnWriteArrayList();
        TipcSrv srv = subscriber("e3", received);
        publish(config, "e3");
        await(srv, received, 1);
        // One more loop after the first arrival gives a second message time to show up, so the
        // size check proves exactly one was sent.
        srv.mainLoop(0.1);
        assertEquals(1, received.size());
        TipcMsg msg = (TipcMsg) received.get(0);
        assertEquals(TipcSvc.lookupMt("Ordere3"), msg.getType());
        assertEquals("orders.e3", msg.getDest());
        // Priority 3 and user property 42 come from the input header.
        assertEquals(3, msg.getPriority());
        assertEquals(42, msg.getUserProp());
        TipcMsgEnumerator e = msg.getEnumerator();
        TipcMsgEnumeratorElement f = (TipcMsgEnumeratorElement) e.nextElement();
        assertEquals("customer", f.getName());
        assertEquals("ACME", f.getStr());
        assertEquals(7, ((TipcMsgEnumeratorElement) e.nextElement()).getInt2());
        assertEquals(1200, ((TipcMsgEnumeratorElement) e.nextElement()).getInt4());
        assertEquals(9000000000L, ((TipcMsgEnumeratorElement) e.nextElement()).getInt8());
        assertEquals(19.95, ((TipcMsgEnumeratorElement) e.nextElement()).getReal8());
        assertTrue(((TipcMsgEnumeratorElement) e.nextElement()).getBool());
        // The two array values arrive as one int4 array field.
        assertEquals("[1, 2]", Arrays.toString(((TipcMsgEnumeratorElement) e.nextElement()).getInt4Array()));
        f = (TipcMsgEnumeratorElement) e.nextElement();
        assertEquals("note", f.getName());
        // field.7 arrives as a nested message whose first field holds nested.
        TipcMsgEnumeratorElement nested = (TipcMsgEnumeratorElement) f.getMsg().getEnumerator().nextElement();
        assertEquals("nested", nested.getStr());
        srv.destroy();
    }

    @Test
    void publisherErrorsCarryTheirCodesText() throws Exception {
        XiNode config = project("e3err");
        // Pointing MessageType at a resource that was never written makes the publish fail with
        // the message type code.
        XiChild.setString(config, ExpandedName.makeName("MessageType"), "/Missing.ssmtres");
        SSPluginException unknown = assertThrows(SSPluginException.class, () -> publish(config, "e3err"));
        assertEquals("BW-TIBSS-100000: Message type failure: Specified message type does not exist.", unknown.getMessage());

        // A connection to a server name that nobody started gets past the message type and fails
        // at sending, with its own code.
        project.write("Conn-down.ssconnres", TestProject.connection("nobody-listens", "/down"));
        XiNode down = TestProject.activityConfig("/Conn-down.ssconnres", "/Ordere3err.ssmtres", "orders.e3err");
        SSPluginException unsent = assertThrows(SSPluginException.class, () -> publish(down, "e3err"));
        assertTrue(unsent.getMessage().startsWith("BW-TIBSS-100004: Cannot send SmartSockets message: "), unsent.getMessage());
    }

    @Test
    void connectionIsSharedPerResourceAndDestroyedByTheLastRelease() throws Exception {
        servers.add(MessageServer.start("srv-e2"));
        project = new TestProject(dir);
        project.write("GlobalVariables.properties", "Server=srv-e2\n");
        // The server name comes from the global variable Server. The option rows include a
        // malformed one and a unique_subject, and the received sender shows that this row
        // overrides the empty unique subject.
        project.write("Conn-e2.ssconnres", TestProject.connection("%%Server%%", "", "bad option", "x", "unique_subject", "/from-row"));
        XiNode config = TestProject.activityConfig("/Conn-e2.ssconnres", "/Ordere2.ssmtres", "orders.e2");
        String factory = SSResourceFactory.class.getName();

        // Two requests for the same configuration return one shared TipcSrv.
        TipcSrv first = (TipcSrv) engine.getResourceInstance(factory, config);
        TipcSrv second = (TipcSrv) engine.getResourceInstance(factory, config);
        assertSame(first, second);

        TipcMsg msg = TipcSvc.createMsg(TipcSvc.createMt("Ordere2", IDS.incrementAndGet(), "str"));
        msg.setDest("orders.e2");
        List received = new CopyOnWriteArrayList();
        TipcSrv srv = subscriber("e2", received);
        // Releasing one of two holders leaves the connection open, so the send still reaches the
        // subscriber.
        engine.releaseResourceInstance(factory, first);
        second.send(msg);
        second.flush();
        await(srv, received, 1);
        assertEquals("/from-row", ((TipcMsg) received.get(0)).getSender());

        engine.releaseResourceInstance(factory, second);
        // The last release destroys the connection, and a later send throws.
        assertThrows(TipcException.class, () -> second.send(msg));
        srv.destroy();
    }

    private List receive(EventSource source, XiNode config, String tag) throws Exception {
        List outputs = new CopyOnWriteArrayList();
        source.setConfigParms(config, project.agent, new ProcessDefinitionContext());
        // The source is initialized with a callback that collects outputs and is activated before
        // the publish. The loop then waits up to 40 times 50 ms for the first output.
        source.init(new EventSourceContext(engine, outputs::add, false));
        source.activate();
        try {
            publish(config, tag);
            for (int i = 0; i < 40 && outputs.isEmpty(); i++) {
                Thread.sleep(50);
            }
        } finally {
            // The source is destroyed in finally before the count is checked, so a wrong count
            // still unsubscribes it.
            source.destroy();
        }
        // Exactly one output is expected for the one published order.
        assertEquals(1, outputs.size());
        return outputs;
    }

    @Test
    void processStarterOutputHoldsHeaderAndData() throws Exception {
        XiNode config = project("e4");
        XiNode document = (XiNode) receive(new SSEventSource(), config, "e4").get(0);
        XiNode output = XiChild.getChild(document, ExpandedName.makeName(TestProject.namespace("Ordere4"), "ActivityOutput"));
        XiNode header = XiChild.getChild(output, ExpandedName.makeName("SmartSocketsMessageHeader"));
        // The header reports the type's number, the destination, the sender set in project(), the
        // priority and message id from the input, and an arrival timestamp.
        assertEquals(String.valueOf(TipcSvc.lookupMt("Ordere4").getNum()), XiChild.getString(header, ExpandedName.makeName("Type")));
        assertEquals("orders.e4", XiChild.getString(header, ExpandedName.makeName("Destination")));
        assertEquals("/sender-e4", XiChild.getString(header, ExpandedName.makeName("Sender")));
        assertEquals("3", XiChild.getString(header, ExpandedName.makeName("Priority")));
        assertEquals("m-1", XiChild.getString(header, ExpandedName.makeName("MessageId")));
        assertNotNull(XiChild.getString(header, ExpandedName.makeName("ArrivalTimestamp")));
        XiNode data = XiChild.getChild(output, ExpandedName.makeName("SmartSocketsMessageData"));
        XiNode field = XiChild.getChild(data, ExpandedName.makeName("field.0"));
        assertEquals("customer", field.getAttributeStringValue(ExpandedName.makeName("name")));
        assertEquals("ACME", XiChild.getString(field, ExpandedName.makeName("value.str")));
        // The int4 array field keeps its two values as two children.
        assertEquals("2", String.valueOf(countChildren(XiChild.getChild(data, ExpandedName.makeName("field.6")))));
        XiNode nested = XiChild.getChild(XiChild.getChild(data, ExpandedName.makeName("field.7")), ExpandedName.makeName("SmartSocketsMessage"));
        // The nested message's header carries no Type.
        assertNull(XiChild.getChild(XiChild.getChild(nested, ExpandedName.makeName("SmartSocketsMessageHeader")), ExpandedName.makeName("Type")));
        assertEquals("nested", XiChild.getChild(XiChild.getChild(nested, ExpandedName.makeName("SmartSocketsMessageData")),
            ExpandedName.makeName("field.0")).getStringValue());
    }

    private static int countChildren(XiNode node) {
        int n = 0;
        // Counts by advancing the iterator, and the loop never reads the nodes.
        for (java.util.Iterator it = node.getChildren(); it.hasNext(); it.next()) {
            n++;
        }
        return n;
    }

    @Test
    void signalInEventSourceReceivesTheMessage() throws Exception {
        XiNode config = project("e5");
        XiNode document = (XiNode) receive(new SSSignalInActivity().getEventSource(), config, "e5").get(0);
        // The signal-in output shows the destination the publish used.
        assertTrue(document.toString().contains("<Destination>orders.e5</Destination>"), document.toString());
    }

    @Test
    void publisherKeepsUnsignedValuesWhole() throws Exception {
        TipcMsg msg = TipcSvc.createMsg((TipcMt) null);
        // Each unsigned value lies above the signed range of its own width, and the test expects
        // it in the next wider field: 200 in int2, 40000 in int4 and 4294967295 in int8.
        String[][] values = {{"unsignedByte", "200"}, {"unsignedShort", "40000"}, {"unsignedInt", "4294967295"}};
        for (String[] v : values) {
            XsValue value = new XsValue(UT.forName(v[0]), v[1]);
            MessageField field = new MessageField();
            field.setType(XSD2SSDataTypeConverter.fieldType(value));
            field.values.push(value);
            XSD2SSDataTypeConverter.putField(msg, field);
        }
        TipcMsgEnumerator e = msg.getEnumerator();
        assertEquals(200, ((TipcMsgEnumeratorElement) e.nextElement()).getInt2());
        assertEquals(40000, ((TipcMsgEnumeratorElement) e.nextElement()).getInt4());
        assertEquals(4294967295L, ((TipcMsgEnumeratorElement) e.nextElement()).getInt8());
    }

    @Test
    void receivedValuesKeepTheirValueInTheSchemaType() throws Exception {
        TipcMsg msg = TipcSvc.createMsg((TipcMt) null);
        msg.appendTimestamp(Instant.parse("2026-12-13T12:00:00Z").toEpochMilli());
        msg.appendInt8(5000000000L);
        TipcMsgEnumerator e = msg.getEnumerator();
        XiNode field = XiFactoryFactory.newInstance().createElement(ExpandedName.makeName("field.0"));
        // The schema type decides the written form. A timestamp typed as a date keeps only its
        // date, and an int8 typed as positiveInteger keeps all ten digits of 5000000000.
        SS2XSDDataTypeConverter.putField(field, null, (TipcMsgEnumeratorElement) e.nextElement(), null, true, XSDL.DATE);
        SS2XSDDataTypeConverter.putField(field, null, (TipcMsgEnumeratorElement) e.nextElement(), null, true, XSDL.POSITIVE_INTEGER);
        assertEquals("2026-12-13", XiChild.getString(field, ExpandedName.makeName("value.timestamp")));
        assertEquals("5000000000", XiChild.getString(field, ExpandedName.makeName("value.int8")));
    }
}
