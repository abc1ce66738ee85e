/*
 * Stand-in for the host's namespace cache: the schema namespaces that the registered TnsFlavors
 * build from the project folder's files, each file keyed by its URI (its system id).
 */
package com.tibco.bw.store;

import com.tibco.xml.schema.SmNamespace;
import com.tibco.xml.schema.SmNamespaceProvider;
import com.tibco.xml.tns.parse.TnsDocument;
import com.tibco.xml.tns.parse.TnsFlavor;
import com.tibco.xml.tns.parse.TnsFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.InputSource;

public class TnsCache implements SmNamespaceProvider {
    private final File root;
    private final List flavors = new ArrayList();
    private final Map documents = new LinkedHashMap();

    public TnsCache(File root) {
        this.root = root;
    }

    /** Registers a flavor and parses every file of the project with one of its extensions. */
    public void registerFlavor(TnsFlavor flavor) {
        flavors.add(flavor);
        File[] files = root.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            resourceChanged(files[i].toURI().toString());
        }
    }

    /** Parses the resource again with the flavor of its extension, logging its errors, or forgets it when its file is gone. */
    public void resourceChanged(String systemId) {
        documents.remove(systemId);
        File file = new File(java.net.URI.create(systemId));
        String extension = systemId.substring(systemId.lastIndexOf('.') + 1);
        if (!file.isFile()) {
            return;
        }
        for (Iterator it = flavors.iterator(); it.hasNext();) {
            TnsFlavor flavor = (TnsFlavor) it.next();
            if (java.util.Arrays.asList(flavor.getExtensions()).contains(extension)) {
                TnsDocument document = flavor.parse(new InputSource(systemId), null);
                documents.put(systemId, document);
                for (Iterator e = document.getErrors().iterator(); e.hasNext();) {
                    System.err.println(file.getName() + ": " + e.next());
                }
            }
        }
    }

    public SmNamespace getNamespace(String namespaceURI) {
        for (Iterator it = documents.values().iterator(); it.hasNext();) {
            for (Iterator f = ((TnsDocument) it.next()).getFragments().iterator(); f.hasNext();) {
                TnsFragment fragment = (TnsFragment) f.next();
                if (namespaceURI != null && namespaceURI.equals(fragment.getNamespace())) {
                    return fragment.getSchema();
                }
            }
        }
        return null;
    }
}
