/* Stand-in for the designer's DesignerErrorsHelper: records the message bundle named for each error-code prefix (bundles are not loaded). */
package com.tibco.ae.processapi;

import java.util.LinkedHashMap;
import java.util.Map;

public final class DesignerErrorsHelper {
    private static final Map BUNDLES = new LinkedHashMap();

    private DesignerErrorsHelper() {
    }

    public static synchronized void addResourceBundle(String prefix, String bundleName) {
        BUNDLES.put(prefix, bundleName);
    }
}
