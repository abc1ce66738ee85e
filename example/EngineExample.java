/*
 * The engine's part, played as the process engine does it: sets up the repository over a project
 * folder, starts the message server stand-in under "_node", then configures, inits and activates an
 * SSEventSource and the event source of an SSSignalInActivity, and an SSPubActivity; publishes each
 * input file and prints each ActivityOutput the two event sources receive; then destroys them all.
 *
 * Usage: EngineExample <projectDir> <connection resource> <message type resource> <destination> <input.xml>...
 */
import com.tibco.bw.store.RepoAgent;
import com.tibco.pe.core.Engine;
import com.tibco.pe.core.Mapper;
import com.tibco.pe.plugin.ActivityContext;
import com.tibco.pe.plugin.EngineContext;
import com.tibco.pe.plugin.EventSource;
import com.tibco.pe.plugin.EventSourceContext;
import com.tibco.pe.plugin.ProcessContext;
import com.tibco.pe.plugin.ProcessDefinitionContext;
import com.tibco.smartsockets.plugin.SSEventSource;
import com.tibco.smartsockets.plugin.SSPubActivity;
import com.tibco.smartsockets.plugin.SSSignalInActivity;
import com.tibco.smartsockets.plugin.SSTnsFlavor;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.datamodel.XiFactoryFactory;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.datamodel.XiParserFactory;
import com.tibco.xml.datamodel.helpers.XiChild;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import messageserver.MessageServer;

import org.xml.sax.InputSource;

public class EngineExample {
    public static void main(String[] args) {
        // The program needs the project folder, the connection path, the message type path, the
        // destination and at least one input file.
        if (args.length < 5) {
            System.err.println("Usage: EngineExample <projectDir> <connection resource> <message type resource> <destination> <input.xml>...");
            System.exit(2);
        }
        MessageServer server = MessageServer.start("_node");
        try {
            run(args);
        } catch (Exception e) {
            System.out.println("Failed: " + e.getMessage());
            System.exit(1);
        } finally {
            server.stop();
        }
    }

    static void run(String[] args) throws Exception {
        RepoAgent agent = new RepoAgent(new File(args[0]));
        // The repository is set on Engine and the flavor is registered before any component reads
        // its configuration.
        Engine.setRepoAgent(agent);
        agent.getSmNamespaceProvider().registerFlavor(new SSTnsFlavor());

        // One configuration element serves all three components, so the publisher and both event
        // sources share the same connection, message type and destination, and overrideLb is set
        // to lbTrue.
        XiNode config = XiFactoryFactory.newInstance().createElement(ExpandedName.makeName("config"));
        XiChild.setString(config, ExpandedName.makeName("Connection"), args[1]);
        XiChild.setString(config, ExpandedName.makeName("MessageType"), args[2]);
        XiChild.setString(config, ExpandedName.makeName("destination"), args[3]);
        XiChild.setString(config, ExpandedName.makeName("overrideLb"), "lbTrue");

        EngineContext engine = new EngineContext();
        ProcessDefinitionContext pdc = new ProcessDefinitionContext();
        // The callbacks of both event sources increment this one counter.
        AtomicInteger received = new AtomicInteger();

        SSEventSource starter = new SSEventSource();
        EventSource signalIn = new SSSignalInActivity().getEventSource();
        // Both event sources are activated before anything is published, so they are already
        // listening when the messages go out.
        start(starter, "SSEventSource", config, agent, engine, received);
        start(signalIn, "SSSignalInActivity", config, agent, engine, received);

        SSPubActivity publisher = new SSPubActivity();
        publisher.setConfigParms(config, agent, pdc);
        publisher.init(new ActivityContext(engine));
        try {
            for (int i = 4; i < args.length; i++) {
                XiNode input = XiParserFactory.newInstance().parse(new InputSource(new File(args[i]).toURI().toString()));
                // When the publisher declares an input class, the parsed file is typed to it the
                // way the engine's mapper would. Otherwise the untyped document is passed on.
                if (publisher.getInputClass() != null) {
                    input = Mapper.type(input, publisher.getInputClass());
                }
                publisher.eval(new ProcessContext(), input);
                System.out.println("Published " + args[i]);
            }
            // Each published file should reach both event sources, so three input files (seven
            // arguments) expect six events.
            int expected = 2 * (args.length - 4);
            // The loop waits at most 100 times 50 ms, about five seconds, then reports whatever
            // count has arrived.
            for (int waited = 0; received.get() < expected && waited < 100; waited++) {
                Thread.sleep(50);
            }
            System.out.println("Received " + received.get() + " of " + expected + " events");
        } finally {
            // All three components are destroyed in finally, so a failing publish still releases
            // them.
            publisher.destroy();
            starter.destroy();
            signalIn.destroy();
        }
    }

    static void start(EventSource source, final String label, XiNode config, RepoAgent agent, EngineContext engine,
            final AtomicInteger received) throws Exception {
        source.setConfigParms(config, agent, new ProcessDefinitionContext());
        // The callback locks on the class so the two sources' multi-line printouts do not
        // interleave, and it counts each output.
        source.init(new EventSourceContext(engine, output -> {
            synchronized (EngineExample.class) {
                System.out.println(label + " received:");
                System.out.print(output);
                received.incrementAndGet();
            }
        }, false));
        // activate comes only after setConfigParms and init.
        source.activate();
    }
}
