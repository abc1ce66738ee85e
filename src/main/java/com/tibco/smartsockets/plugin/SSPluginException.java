/*
 * Plugin exception carrying an error code plus up to eight substitution parameters, or an array of
 * them. Each constructor passes its arguments unchanged to PluginException.
 */
package com.tibco.smartsockets.plugin;

import com.tibco.plugin.PluginException;

public class SSPluginException extends PluginException implements SSConstants {
	
	static {
		// Runs once when the class loads and registers the same SSPLUGIN bundle the designer
		// resource registers, so this class's error codes can be resolved against it.
		addResourceBundle("SSPLUGIN", "com.tibco.smartsockets.plugin.MessageCode");
	}

    public SSPluginException(String errorCode) {
        super(errorCode );
    }
    public SSPluginException(String errorCode, Object param1 ) {
        super(errorCode, param1);
    }
    public SSPluginException(String errorCode, Object param1, Object param2 ) {
        super(errorCode, param1, param2);
    }
    public SSPluginException(String errorCode, Object param1, Object param2, Object param3 ) {
        super(errorCode, param1, param2, param3);
    }
    public SSPluginException(String errorCode, Object param1, Object param2, Object param3, Object param4) {
        super(errorCode, param1, param2, param3, param4);
    }
    public SSPluginException(String errorCode, Object param1, Object param2, Object param3, Object param4, Object param5 ) {
        super(errorCode, param1, param2, param3, param4, param5);
    }
    public SSPluginException(String errorCode, Object param1, Object param2, Object param3, Object param4, Object param5, Object param6) {
        super(errorCode, param1, param2, param3, param4, param5, param6);
    }
    public SSPluginException(String errorCode, Object param1, Object param2, Object param3, Object param4, Object param5, Object param6, Object param7 ) {
        super(errorCode, param1, param2, param3, param4, param5, param6, param7);
    }
    public SSPluginException(String errorCode, Object param1, Object param2, Object param3, Object param4, Object param5, Object param6, Object param7, Object param8 ) {
        super(errorCode, param1, param2, param3, param4, param5, param6, param7, param8);
    }
    /**
     * Array form, for callers with more than eight parameters or a count known only at run time.
     */
    public SSPluginException(String errorCode, Object[] params) {
        super(errorCode, params);
    }

}
