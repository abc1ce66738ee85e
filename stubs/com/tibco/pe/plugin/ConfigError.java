/* Stand-in for the engine's ConfigError: a configuration fault an activity reports at design time. */
package com.tibco.pe.plugin;

public class ConfigError {
}
