/*
 * Sets up a test project folder with the repository the engine uses, plus XML text builders for
 * shared resources and activity configuration. The constructor must run first: it creates the
 * RepoAgent, installs it through a static Engine call, so the last instance created wins, and
 * registers SSTnsFlavor. write then stores files in that folder and tells the agent they changed.
 * The static builders only assemble strings or nodes and need no instance.
 */
package com.tibco.smartsockets.plugin;

import com.tibco.bw.store.RepoAgent;
import com.tibco.pe.core.Engine;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.datamodel.XiFactoryFactory;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.datamodel.XiParserFactory;
import com.tibco.xml.datamodel.helpers.XiChild;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;

import org.xml.sax.InputSource;

/**
 * A project folder for the tests, with the repository over it as the engine sets it up.
 */
final class TestProject {
    /**
     * Eight space-separated tokens with no braces, so no field repeats.
     */
    static final String ORDER_GRAMMAR = "str int2 int4 int8 real8 bool int4_array msg";

    final File dir;
    final RepoAgent agent;

    TestProject(File dir) {
        this.dir = dir;
        this.agent = new RepoAgent(dir);
        Engine.setRepoAgent(agent);
        agent.getSmNamespaceProvider().registerFlavor(new SSTnsFlavor());
    }

    /** Writes a resource file and lets the repository read it again. */
    File write(String name, String text) throws Exception {
        File file = new File(dir, name);
        Files.writeString(file.toPath(), text);
        // The change is reported under the file's URI, the same form SchemaJobsTest.parse passes
        // to the flavor.
        agent.getSmNamespaceProvider().resourceChanged(file.toURI().toString());
        return file;
    }

    static String connection(String serverNames, String uniqueSubject, String... options) {
        StringBuilder rows = new StringBuilder();
        // Options are read as name, value pairs, so an odd count throws
        // ArrayIndexOutOfBoundsException. For example, ("a", "1") gives one row. Values are
        // inserted as raw text, so they must not contain characters that need XML escaping.
        for (int i = 0; i < options.length; i += 2) {
            rows.append("<row><OptionName>").append(options[i]).append("</OptionName><OptionValue>")
                .append(options[i + 1]).append("</OptionValue></row>");
        }
        // project is always rtworks.
        return "<BWSharedResource><config><serverNames>" + serverNames + "</serverNames><project>rtworks</project>"
            + "<uniqueSubject>" + uniqueSubject + "</uniqueSubject><ConnectionOptionsTable>" + rows
            + "</ConnectionOptionsTable></config></BWSharedResource>";
    }

    static String messageType(String name, int id, String grammar) {
        // The namespace element is derived from the name, and MessageTypePredefined is always
        // false.
        return "<BWSharedResource><config><MessageTypeName>" + name + "</MessageTypeName><MessageTypeIdentifier>" + id
            + "</MessageTypeIdentifier><MessageTypeGrammar>" + grammar + "</MessageTypeGrammar><MessageTypeNamespace>"
            + namespace(name) + "</MessageTypeNamespace><MessageTypePredefined>false</MessageTypePredefined></config></BWSharedResource>";
    }

    static String namespace(String messageTypeName) {
        // The name is appended raw, so "Quote Type" gives a namespace containing a space.
        return "http://www.tibco.com/xmlns/smartsockets/plugin/" + messageTypeName;
    }

    /** An activity's configuration, as the process definition holds it. */
    static XiNode activityConfig(String connection, String messageType, String destination) {
        XiNode config = XiFactoryFactory.newInstance().createElement(ExpandedName.makeName("config"));
        XiChild.setString(config, ExpandedName.makeName("Connection"), connection);
        XiChild.setString(config, ExpandedName.makeName("MessageType"), messageType);
        XiChild.setString(config, ExpandedName.makeName("destination"), destination);
        // The load-balancing override is always set to True.
        XiChild.setString(config, ExpandedName.makeName("overrideLb"), "True");
        return config;
    }

    static XiNode parse(String xml) throws Exception {
        return XiParserFactory.newInstance().parse(new InputSource(new StringReader(xml)));
    }
}
