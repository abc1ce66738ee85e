/*
 * Stand-in for the engine's GlobalVariablesUtils: replaces each %%Name%% in a resource with the
 * project's global variable of that name, read from the name=value file GlobalVariables.properties
 * in the project folder. Names without a value stay as they are.
 */
package com.tibco.pe.plugin;

import com.tibco.objectrepo.object.ObjectProvider;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.datamodel.XiParserFactory;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.InputSource;

public final class GlobalVariablesUtils {
    public static final String FILE_NAME = "GlobalVariables.properties";

    private GlobalVariablesUtils() {
    }

    /** A copy of the resource's root element with the variables replaced. */
    public static XiNode resolveGlobalVariables(XiNode resource, ObjectProvider provider, String projectId) throws Exception {
        Properties vars = new Properties();
        File file = new File(provider.getRoot(), FILE_NAME);
        if (file.isFile()) {
            try (Reader in = new FileReader(file)) {
                vars.load(in);
            }
        }
        Matcher m = Pattern.compile("%%([^%]+)%%").matcher(resource.toString());
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String value = vars.getProperty(m.group(1));
            m.appendReplacement(sb, Matcher.quoteReplacement(value == null ? m.group() : escape(value)));
        }
        m.appendTail(sb);
        XiNode document = XiParserFactory.newInstance().parse(new InputSource(new StringReader(sb.toString())));
        return (XiNode) document.getChildren().next();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
