/*
 * Tests for the plugin's schema pieces: the version and grammar commands, message-type resource
 * parsing, grammar tokenizing and the configuration schema. run swaps System.out for a buffer so
 * the output of a command's main can be matched against a regex or compiled as XSD. parse writes
 * the resource text into the JUnit temp folder and hands its file URI to SSTnsFlavor; the resource
 * tests then check either the single fragment or the single fatal error. particles and names turn
 * a type's content model into lists so tests can assert elements by position or by name.
 */
package com.tibco.smartsockets.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tibco.xml.schema.SmElement;
import com.tibco.xml.schema.SmParticle;
import com.tibco.xml.schema.SmType;
import com.tibco.xml.schema.build.MutableType;
import com.tibco.xml.schema.helpers.SmNamespaceHelper;
import com.tibco.xml.schema.impl.DefaultSchema;
import com.tibco.xml.tns.parse.TnsDocument;
import com.tibco.xml.tns.parse.TnsError;
import com.tibco.xml.tns.parse.TnsErrorSeverity;
import com.tibco.xml.tns.parse.TnsFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The message type schema (E1), the two commands (E6), the configuration schema (E7) and the grammar rules they rest on.
 */
class SchemaJobsTest {
    /**
     * JUnit injects an empty directory here. parse always writes the same file name into it, so
     * each case in the bad-resource loop overwrites the previous one.
     */
    @TempDir
    File dir;

    /**
     * The old stream is restored in finally, so a main that throws does not leave stdout
     * redirected for later tests. System.out is global, so anything other threads print during the
     * call also lands in the buffer. The bytes are decoded with the platform default charset.
     */
    private static String run(Runnable main) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            main.run();
        } finally {
            System.setOut(out);
        }
        return buffer.toString();
    }

    @Test
    void versionCommandPrintsTheVersionLine() {
        // An empty array is passed, so the command runs with no arguments.
        String line = run(() -> SSVersion.main(new String[0]));
        // matches needs the whole string to fit: any prefix, the fixed version and build text,
        // then a weekday abbreviation, a one- or two-digit day, a month abbreviation, a four-digit
        // year and an hh:mm:ss time. It must end in exactly one line terminator, so a second
        // printed line fails the test.
        assertTrue(line.matches(".+ Plugin Version 2\\.0, build 1, \\w{3}, \\d{1,2} \\w{3} \\d{4} \\d{2}:\\d{2}:\\d{2}\\R"), line);
    }

    @Test
    void grammarCommandPrintsAnXsdThatValidatesItsMessages() throws Exception {
        String out = run(() -> {
            // Runnable cannot throw checked exceptions, so any failure is wrapped. It still passes
            // through run's finally before failing the test.
            try {
                SSGrammar.main(new String[0]);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // The output must be the prefix "sw = " followed directly by the XML declaration. The
        // substring below removes that prefix so the remainder parses as a schema document.
        assertTrue(out.startsWith("sw = <?xml"), out);
        // The printed schema is compiled with the JDK's W3C XML Schema factory. If it is not a
        // valid XSD, newSchema throws and the test fails.
        Schema xsd = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI)
            .newSchema(new StreamSource(new StringReader(out.substring("sw = ".length()))));
        // %s is filled with the header Type value. field.0 is named and holds one str value, and
        // field.1 holds two int2_array values, so the schema must allow a repeated value element.
        String message = "<tns:SmartSocketsMessage xmlns:tns='http://www.vendor.example/xmlns/smartsockets/plugin/SmartSockets_Message_Type'>"
            + "<SmartSocketsMessageHeader><Priority>1</Priority><Type>%s</Type></SmartSocketsMessageHeader>"
            + "<SmartSocketsMessageData><field.0 name='a'><value.str>x</value.str></field.0>"
            + "<field.1><value.int2_array>1</value.int2_array><value.int2_array>2</value.int2_array></field.1>"
            + "</SmartSocketsMessageData></tns:SmartSocketsMessage>";
        // With Type 123 the message must validate.
        xsd.newValidator().validate(new StreamSource(new StringReader(String.format(message, "123"))));
        // The same message with Type 124 must be rejected, so the printed schema has to constrain
        // Type to 123.
        assertThrows(SAXException.class, () -> xsd.newValidator().validate(new StreamSource(new StringReader(String.format(message, "124")))));
    }

    /**
     * The InputSource carries only a system id (the file's absolute file: URI) and no stream, so
     * the file must already exist on disk when the flavor is called.
     */
    private TnsDocument parse(String text) throws Exception {
        File file = new File(dir, "Type.ssmtres");
        Files.writeString(file.toPath(), text);
        return new SSTnsFlavor().parse(new InputSource(file.toURI().toString()), null);
    }

    @Test
    void messageTypeResourceGivesItsSchemaFragment() throws Exception {
        // The grammar has three tokens, and the last two sit inside braces.
        TnsDocument doc = parse(TestProject.messageType("Quote Type", 77, "str {int4 bool}"));
        assertTrue(doc.getErrors().isEmpty(), doc.getErrors().toString());
        assertEquals(1, doc.getFragments().size());
        TnsFragment fragment = (TnsFragment) doc.getFragments().get(0);
        assertEquals(TestProject.namespace("Quote Type"), fragment.getNamespace());
        // The message type is looked up by local name in the fragment's schema.
        SmType message = SmNamespaceHelper.getType(fragment.getSchema(), "SmartSocketsMessage");
        // The header is expected as the first particle of the message type and the data element as
        // the second.
        SmElement header = (SmElement) particles(message).get(0).getTerm();
        // The Type element is found by position: it must be the nineteenth child of the header
        // (index 18). Adding or reordering header elements before it breaks this lookup.
        SmElement type = (SmElement) particles(header.getType()).get(18).getTerm();
        assertEquals("Type", type.getName());
        // The resource's MessageTypeIdentifier 77 is expected as the element's fixed value, as the
        // string "77".
        assertEquals("77", type.getFixedValue());
        SmElement data = (SmElement) particles(message).get(1).getTerm();
        List fields = particles(data.getType());
        // One field particle per grammar token, so "str {int4 bool}" gives 3.
        assertEquals(3, fields.size());
        // str lies outside the braces, so it may occur once. bool lies inside the braces, so it is
        // unbounded (Integer.MAX_VALUE). The middle field is not checked.
        assertEquals(1, ((SmParticle) fields.get(0)).getMaxOccurrence());
        assertEquals(Integer.MAX_VALUE, ((SmParticle) fields.get(2)).getMaxOccurrence());
    }

    @Test
    void badMessageTypeResourceGivesOneFatalErrorFromTheBundle() throws Exception {
        // Each row pairs a resource text with the exact error message expected for it. The last
        // row shows that the grammar parser's message is appended after the colon.
        String[][] cases = {
            {"<BWSharedResource/>", "The message type resource has no config element."},
            {TestProject.messageType("", 1, "str"), "The message type resource has an empty MessageTypeName."},
            {TestProject.messageType("T", 1, ""), "The message type resource has an empty MessageTypeGrammar."},
            {TestProject.messageType("T", 1, "str bogus"), "The message type resource cannot be read: Invalid grammar token: Token[bogus], line 1"},
        };
        for (String[] c : cases) {
            TnsDocument doc = parse(c[0]);
            assertTrue(doc.getFragments().isEmpty());
            // The resource text is the assertion message, so a failure shows which case broke.
            assertEquals(1, doc.getErrors().size(), c[0]);
            TnsError error = (TnsError) doc.getErrors().get(0);
            assertEquals(TnsErrorSeverity.FATAL, error.getSeverity());
            assertEquals(c[1], error.getMessage());
        }
    }

    @Test
    void grammarRules() throws Exception {
        // Token names are matched case-insensitively and stored in lower case (see the next
        // check), and the comma separates tokens like whitespace. The result is three tokens: str,
        // int2_array and bool.
        List tokens = SSGrammar.parseGrammar("STR, { Int2_Array bool }");
        assertEquals(3, tokens.size());
        SSGrammarToken array = (SSGrammarToken) tokens.get(1);
        assertEquals("int2_array", array.getToken());
        // int2_array is an array type, so its value repeats. It also lies inside braces, so the
        // field repeats as well; the two flags are independent.
        assertTrue(array.repeatingValue() && array.repeatingField());
        assertFalse(((SSGrammarToken) tokens.get(0)).repeatingField());
        // A blank grammar gives an empty list rather than an error.
        assertTrue(SSGrammar.parseGrammar("  ").isEmpty());
        // An unmatched closing brace, a number and an unknown type name must each throw. The third
        // argument names the failing case.
        for (String bad : new String[] {"str } int4", "str 12", "str float"}) {
            assertThrows(Exception.class, () -> SSGrammar.parseGrammar(bad), bad);
        }
        assertThrows(Exception.class, () -> SSGrammar.parseGrammar(null));
    }

    @Test
    void configurationSchemaIsLockedAndHeaderTypesHoldTheirElements() {
        // Built for the SSMSG kind; the header-type checks below depend on it.
        SSConfigClass config = new SSConfigClass(SSConfigClass.SSMSG);
        assertTrue(((DefaultSchema) config.getSchema()).isLocked());
        assertEquals("ssConfig", config.getTransportCfgClass().getName());
        // containsAll checks only that these elements are present, not their order or any extra
        // ones.
        assertTrue(names(config.getTransportCfgClass().getType()).containsAll(List.of("serverNames", "sharedChannel", "customField")));
        // Here the reply configuration must hold exactly these eight elements, in this order.
        assertEquals(List.of("eventSource", "replySubject", "inputData", "xsdString", "inputType", "customField", "incustomField", "outcustomField"),
            names(config.getReplyCfgClass().getType()));
        // "urn:out" and "urn:in" are arbitrary target namespaces for the built types.
        MutableType output = config.getEventSourceOutputType("urn:out");
        // Exactly 13 output elements; only four of them are checked by name.
        assertEquals(13, names(output).size());
        assertTrue(names(output).containsAll(List.of("arrival_time", "sender", "sequence_number", "user_property")));
        // The publish input type must have exactly these six elements, in this order.
        assertEquals(List.of("destination", "msgType", "reply_to", "expiration", "priority", "user_property"),
            names(config.getPubInputType("urn:in")));
    }

    /**
     * Copies the raw iterator of the type's content model into a typed list. Each item is cast to
     * SmParticle, so any other kind of item throws ClassCastException.
     */
    private static List<SmParticle> particles(SmType type) {
        List<SmParticle> list = new ArrayList<>();
        for (Iterator it = type.getContentModel().getParticles(); it.hasNext();) {
            list.add((SmParticle) it.next());
        }
        return list;
    }

    /**
     * Assumes every particle's term is an element; a group or wildcard term would throw
     * ClassCastException.
     */
    private static List<String> names(SmType type) {
        List<String> list = new ArrayList<>();
        for (SmParticle p : particles(type)) {
            list.add(((SmElement) p.getTerm()).getName());
        }
        return list;
    }
}
