/*
 * Stand-in for the host repository's ObjectProvider: gives the objects of a project folder's files
 * through the factory registered for each file extension, and writes objects back as XML files.
 * URIs are the project folder's file URI, ending in '/', followed by the resource path.
 */
package com.tibco.objectrepo.object;

import com.tibco.objectrepo.NotAllowedException;
import com.tibco.objectrepo.NotSupportedException;
import com.tibco.objectrepo.ObjectRepoException;
import com.tibco.objectrepo.vfile.VFileFactory;

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class ObjectProvider {
    private final File root;
    private final Map factories = new HashMap();

    public ObjectProvider(File root) {
        this.root = root.getAbsoluteFile();
    }

    /** Registers the factory for an extension; NotAllowedException when one is registered and override is false. */
    public void registerFactory(String extension, String className, ObjectFactory factory, boolean override) throws NotAllowedException {
        if (!override && factories.containsKey(extension)) {
            throw new NotAllowedException("A factory is already registered for " + extension);
        }
        factories.put(extension, factory);
    }

    public ObjectFactory getFactory(Class objectClass, String extension) {
        return (ObjectFactory) factories.get(extension);
    }

    /** Reads the file at the URI through the factory registered for its extension; null when there is no such file. */
    public Object getObject(String uri, Class objectClass, boolean useCache) throws ObjectRepoException {
        ObjectFactory factory = (ObjectFactory) factories.get(uri.substring(uri.lastIndexOf('.') + 1));
        if (factory == null) {
            throw new NotSupportedException("No factory for " + uri);
        }
        File file = new File(URI.create(uri));
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = Files.newInputStream(file.toPath())) {
            return factory.createObject(in, uri);
        } catch (Exception e) {
            throw new ObjectRepoException("Cannot read " + uri + ": " + e, e);
        }
    }

    /** Writes the object's XML text into the file at the URI. */
    public void setObject(String uri, Object object) throws ObjectRepoException {
        try {
            File file = new File(URI.create(uri));
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), String.valueOf(object).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new ObjectRepoException("Cannot write " + uri + ": " + e, e);
        }
    }

    /** The URI of the project folder, ending in '/'. */
    public String getRootUri(String uri) {
        String rootUri = root.toURI().toString();
        return rootUri.endsWith("/") ? rootUri : rootUri + "/";
    }

    /** The project's name, which is its folder's name. */
    public String getProjectId(VFileFactory files) {
        return files.getRoot().getName();
    }

    public File getRoot() {
        return root;
    }
}
