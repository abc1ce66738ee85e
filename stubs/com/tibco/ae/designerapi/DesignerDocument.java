/* Stand-in for the designer's DesignerDocument: the open project, holding its resources by path, its tools, and saving shared resources into their files. */
package com.tibco.ae.designerapi;

import com.tibco.ae.designerapi.ui.MoveVetoException;
import com.tibco.ae.designerapi.ui.NamedView;
import com.tibco.ae.processapi.BWSharedResource;
import com.tibco.ae.tools.designer.schema.SchemaTool;
import com.tibco.bw.store.RepoAgent;
import com.tibco.objectrepo.ObjectRepoException;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DesignerDocument {
    private final RepoAgent repoAgent;
    private final DesignerApplication application;
    private final Map tools = new HashMap();
    private final Map resources = new LinkedHashMap();

    public DesignerDocument(RepoAgent repoAgent) {
        this.repoAgent = repoAgent;
        this.application = new DesignerApplication(repoAgent);
        tools.put(SchemaTool.NAME, new SchemaTool(repoAgent.getSmNamespaceProvider()));
    }

    public DesignerDocument(File projectDir) {
        this(new RepoAgent(projectDir));
    }

    public RepoAgent getRepoAgent() {
        return repoAgent;
    }

    public DesignerApplication getApplication() {
        return application;
    }

    /** The tool of that name (SchemaTool.NAME), or null. */
    public Object getTool(String name) {
        return tools.get(name);
    }

    /** The URI of a path such as /Connection.ssconnres: the project folder's URI followed by the path without its leading '/'. */
    public String getFullURI(String path) {
        return application.getObjectProvider().getRootUri(null) + path.substring(1);
    }

    /** Adds a new resource at the path: places it, calls initModel, marks it dirty, then calls didAddToDocument. */
    public DesignerResource addResource(String path, DesignerResource resource) {
        place(path, resource);
        try {
            resource.initModel();
        } catch (Exception e) {
            resources.remove(path);
            throw new IllegalStateException("initModel failed for " + path + ": " + e, e);
        }
        resource.setDirty(true);
        resource.didAddToDocument(this);
        return resource;
    }

    private void place(String path, DesignerResource resource) {
        checkPath(path);
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (name.lastIndexOf('.') > 0) {
            name = name.substring(0, name.lastIndexOf('.'));
        }
        resource.place(this, path, name, getFullURI(path));
        resources.put(path, resource);
    }

    private void checkPath(String path) {
        if (path == null || !path.startsWith("/") || path.endsWith("/") || path.length() < 2) {
            throw new IllegalArgumentException("Not a resource path: " + path);
        }
        if (resources.containsKey(path)) {
            throw new IllegalArgumentException("A resource already exists at " + path);
        }
        try {
            URI.create(getFullURI(path));
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("Path not usable in a URI: " + path, e);
        }
    }

    public DesignerResource getResource(String path) {
        return (DesignerResource) resources.get(path);
    }

    public List getResources() {
        return new ArrayList(resources.values());
    }

    /** Opens the resource's editor: builds its views, then calls afterInspect. */
    public NamedView[] inspect(DesignerResource resource) {
        NamedView[] views = resource.createConfigViews(this);
        resource.afterInspect(this);
        return views;
    }

    /** Moves the resource (and its file, if saved) to the new path, then tells every other resource through referenceChanged(oldPath, newPath). */
    public void renameResource(DesignerResource resource, String newPath) throws MoveVetoException {
        String oldPath = resource.getPath();
        if (getResource(oldPath) != resource) {
            throw new IllegalArgumentException(resource + " is not in this document");
        }
        checkPath(newPath);
        resource.willBeMoved(this);
        String oldURI = resource.getFullURI();
        resources.remove(oldPath);
        place(newPath, resource);
        if (resource instanceof BWSharedResource) {
            File oldFile = new File(URI.create(oldURI));
            if (oldFile.isFile()) {
                File newFile = new File(URI.create(resource.getFullURI()));
                try {
                    newFile.getParentFile().mkdirs();
                    Files.move(oldFile.toPath(), newFile.toPath());
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
            schemaTool().registerTnsResourceChange(oldURI);
            schemaTool().registerTnsResourceChange(resource.getFullURI());
        }
        resource.wasMoved(this);
        for (Iterator it = getResources().iterator(); it.hasNext();) {
            DesignerResource other = (DesignerResource) it.next();
            if (other != resource) {
                other.referenceChanged(oldPath, newPath);
            }
        }
    }

    /** Removes the resource (willBeDeleted first) and its file. */
    public void deleteResource(DesignerResource resource) {
        resource.willBeDeleted();
        resources.remove(resource.getPath());
        if (resource instanceof BWSharedResource) {
            new File(URI.create(resource.getFullURI())).delete();
            schemaTool().registerTnsResourceChange(resource.getFullURI());
        }
        resource.place(null, resource.getPath(), resource.getName(), resource.getFullURI());
    }

    /** Writes each shared resource's data into its file through the object provider; activities have no file of their own. */
    public void save() throws ObjectRepoException {
        for (Iterator it = resources.values().iterator(); it.hasNext();) {
            DesignerResource resource = (DesignerResource) it.next();
            if (resource instanceof BWSharedResource) {
                application.getObjectProvider().setObject(resource.getFullURI(), resource.getModel().getData());
                schemaTool().registerTnsResourceChange(resource.getFullURI());
                resource.setDirty(false);
            }
        }
    }

    private SchemaTool schemaTool() {
        return (SchemaTool) tools.get(SchemaTool.NAME);
    }
}
