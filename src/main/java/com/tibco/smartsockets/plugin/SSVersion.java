/*
 * Builds a version line from the fixed version and build constants plus the current local time,
 * formatted when getVersion is called; main prints that line after the plugin title.
 */
package com.tibco.smartsockets.plugin;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class SSVersion {
	public static final String version = "2.0";
	public static final String build = "1";
	
	public static String getVersion() {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss");
		String buildDate = sdf.format(date);
		return "Version " + version + ", build " + build + ", " + buildDate;
	}
	
	public static void main(String[] argv) {
		System.out.println("TIBCO BusinessWorks SmartSockets Plugin " + getVersion());
	}
}
