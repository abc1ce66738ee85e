/* Stand-in for the engine's PluginException: an activity error named by a code whose text comes from the registered bundles. */
package com.tibco.plugin;

import com.tibco.pe.plugin.ActivityException;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class PluginException extends ActivityException {
    private static final Map BUNDLES = new LinkedHashMap();

    public PluginException(String errorCode) {
        this(errorCode, new Object[] {});
    }

    public PluginException(String errorCode, Object param1) {
        this(errorCode, new Object[] {param1});
    }

    public PluginException(String errorCode, Object param1, Object param2) {
        this(errorCode, new Object[] {param1, param2});
    }

    public PluginException(String errorCode, Object param1, Object param2, Object param3) {
        this(errorCode, new Object[] {param1, param2, param3});
    }

    public PluginException(String errorCode, Object param1, Object param2, Object param3, Object param4) {
        this(errorCode, new Object[] {param1, param2, param3, param4});
    }

    public PluginException(String errorCode, Object param1, Object param2, Object param3, Object param4, Object param5) {
        this(errorCode, new Object[] {param1, param2, param3, param4, param5});
    }

    public PluginException(String errorCode, Object param1, Object param2, Object param3, Object param4, Object param5, Object param6) {
        this(errorCode, new Object[] {param1, param2, param3, param4, param5, param6});
    }

    public PluginException(String errorCode, Object param1, Object param2, Object param3, Object param4, Object param5, Object param6, Object param7) {
        this(errorCode, new Object[] {param1, param2, param3, param4, param5, param6, param7});
    }

    public PluginException(String errorCode, Object param1, Object param2, Object param3, Object param4, Object param5, Object param6, Object param7, Object param8) {
        this(errorCode, new Object[] {param1, param2, param3, param4, param5, param6, param7, param8});
    }

    public PluginException(String errorCode, Object[] params) {
        super(resolve(errorCode, params));
    }

    /** Registers a bundle, under a prefix, that error codes are looked up in. */
    public static void addResourceBundle(String prefix, String bundleName) {
        synchronized (BUNDLES) {
            BUNDLES.put(prefix, bundleName);
        }
    }

    /** "code: text", the text being the first registered bundle's entry for the code, formatted with the parameters. */
    public static String resolve(String errorCode, Object[] params) {
        synchronized (BUNDLES) {
            for (Iterator it = BUNDLES.values().iterator(); it.hasNext();) {
                try {
                    String text = ResourceBundle.getBundle((String) it.next()).getString(errorCode);
                    return errorCode + ": " + MessageFormat.format(text, params);
                } catch (MissingResourceException e) {
                    // not in this bundle
                }
            }
        }
        return errorCode + ": " + java.util.Arrays.toString(params);
    }
}
