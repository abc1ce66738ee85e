/* Stand-in for the engine's ConfigErrorsHelper: registers the bundles that error codes are resolved in. */
package com.tibco.pe.plugin;

import com.tibco.plugin.PluginException;

public final class ConfigErrorsHelper {
    private ConfigErrorsHelper() {
    }

    public static void addResourceBundle(String prefix, String bundleName) {
        PluginException.addResourceBundle(prefix, bundleName);
    }
}
