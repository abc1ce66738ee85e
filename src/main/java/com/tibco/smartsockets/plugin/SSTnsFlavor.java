/*
 * Turns a message type resource file into a schema document. parse reads the XML and walks down
 * through the shared resource element and then the config element. From the config it takes the
 * message name, namespace, grammar and type identifier and hands them to SSGrammar.createSchema.
 * The single fragment of the resulting schema becomes the document's content. A missing element or
 * required field, and any exception, is recorded on the returned document as a fatal error through
 * addError instead of being thrown.
 */
package com.tibco.smartsockets.plugin;

import com.tibco.util.Debug;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.datamodel.XiParser;
import com.tibco.xml.datamodel.XiParserFactory;
import com.tibco.xml.datamodel.helpers.XiChild;
import com.tibco.xml.schema.SmSchema;
import com.tibco.xml.schema.build.MutableSchema;
import com.tibco.xml.tns.parse.TnsDocument;
import com.tibco.xml.tns.parse.TnsErrorSeverity;
import com.tibco.xml.tns.parse.TnsFlavor;
import com.tibco.xml.tns.parse.TnsFlavorContext;
import com.tibco.xml.tns.parse.TnsFragment;
import com.tibco.xml.tns.parse.helpers.TnsFragmentedDocument;
import com.tibco.xml.util.NameMangler;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class SSTnsFlavor implements TnsFlavor, SSConstants {
    public SSTnsFlavor() {
    }

    public String[] getExtensions() {
        // Resources with the ssmtres extension are the ones this flavor claims.
        return new String[] {"ssmtres"};
    }

    /**
     * @see com.tibco.xml.tns.parse.TnsFlavor#getStaticResources()
     * @return String[]
     */
    public String[] getStaticResources() {
        // No static resources are supplied, so this returns an empty array rather than null.
        return new String[0];
    }

    /**
     * Builds a schema document from the message type resource configuration.
     * @see com.tibco.xml.tns.parse.TnsFlavor#parse(org.xml.sax.InputSource, com.tibco.xml.tns.parse.TnsFlavorContext)
     */
    public TnsDocument parse(InputSource input, TnsFlavorContext context) {
        TnsDocument doc = createDocument();

        try {
            XiParser parser = XiParserFactory.newInstance();
            // The location is set before parsing, so a document returned with errors still records
            // where it came from.
            doc.setLocation(input.getSystemId());

            XiNode   root = null;
            XiNode   child=null;

            try {
                root = parser.parse(input);
            } catch (SAXException se) {
                // The unwrapped cause is thrown here and caught by the outer catch, so malformed
                // XML ends up as a generic error on the document.
                throw Debug.unwrapException(se);
            }

            child = XiChild.getChild(root, BW_SHARED_RESOURCE_EN);
            if (child == null) {
                addError(doc, "no-element", BW_SHARED_RESOURCE_EN);
                return doc;
            }

            child = XiChild.getChild(child, CONFIG_EN);
            if (child == null) {
                addError(doc, "no-element", CONFIG_EN);
                return doc;
            }

            String name    = XiChild.getString(child, MT_NAME_EN);
            String ns      = XiChild.getString(child, MT_NAMESPACE_EN);
            String grammar = XiChild.getString(child, MT_GRAMMAR_EN);
            String type    = XiChild.getString(child, MT_IDENTIFIER_EN);

            // Name and grammar are required; the namespace and type identifier may be null or
            // empty and are passed on exactly as read.
            if (name == null || name.length() == 0) {
                addError(doc, "no-field", MT_NAME_EN);
                return doc;
            }

            if (grammar == null || grammar.length() == 0) {
                addError(doc, "no-field", MT_GRAMMAR_EN);
                return doc;
            }

            // createSchema receives the mangled name, not the raw one from the config.
            name = NameMangler.mangle(name);

            SmSchema schema = SSGrammar.createSchema(name, grammar, type, null, ns);

            // The cast assumes createSchema returns a MutableSchema; if it does not, the
            // ClassCastException is reported as a generic error below.
            TnsFragment fragment = ((MutableSchema)schema).getSingleFragment();

            doc.addFragment(fragment);

        } catch (Throwable t) {
            System.out.println(t);
            String msg = t.getLocalizedMessage();
            // Every throwable is printed, but only runtime exceptions get a stack trace; the
            // localized message becomes the argument of the generic error.
            if (t instanceof RuntimeException) {
                t.printStackTrace();
            }
            addError(doc, "generic", msg);
        }
        return doc;
    }

    /**
     * Records a fatal error whose text is looked up by errorId in the SSErrors bundle, with args
     * as the single message argument and -1 for both position arguments.
     */
    private static void addError(TnsDocument doc, String errorId, Object args) {
        doc.addError(TnsErrorSeverity.FATAL,
                     "com.tibco.smartsockets.plugins.resource.SSErrors",
                     errorId,
                     new Object[] {args},
                     -1,
                     -1);
    }

    private TnsDocument createDocument() {
        return new TnsFragmentedDocument() {
            /**
             * Returns this same instance instead of a copy.
             */
            public Object clone() {
                // Because of this, a copy taken by a caller shares the fragments and errors
                // already added to this document.
                return this;
            }
        };
    }
}
