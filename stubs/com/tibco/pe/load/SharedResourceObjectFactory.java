/* Stand-in for the engine's SharedResourceObjectFactory: gives the root element of a shared resource file. */
package com.tibco.pe.load;

public class SharedResourceObjectFactory extends ReadOnlyXiNodeObjectFactory {
    public SharedResourceObjectFactory() {
        super(null);
    }
}
