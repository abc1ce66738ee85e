/* Stand-in for the designer's SharedConfigurationUser: an activity that uses a shared configuration resource, named by its path. */
package com.tibco.ae.tools.palettes.processpalette.activities;

public interface SharedConfigurationUser {
    String getSharedConfigName();

    String getResourceType();
}
