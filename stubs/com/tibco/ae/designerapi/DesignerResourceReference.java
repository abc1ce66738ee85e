/* Stand-in for the designer's DesignerResourceReference: names another resource of the project by its path. */
package com.tibco.ae.designerapi;

public class DesignerResourceReference {
    private final String path;

    public DesignerResourceReference(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public boolean equals(Object o) {
        return o instanceof DesignerResourceReference && java.util.Objects.equals(path, ((DesignerResourceReference) o).path);
    }

    public int hashCode() {
        return java.util.Objects.hashCode(path);
    }

    public String toString() {
        return path;
    }
}
