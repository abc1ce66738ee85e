/* Stand-in for the XML library's NameMangler: turns any string into a valid XML name. */
package com.tibco.xml.util;

public final class NameMangler {
    private NameMangler() {
    }

    /** Replaces each character not allowed in an XML name by '_', and prefixes '_' when the name may not start as it does. */
    public static String mangle(String name) {
        if (name == null || name.length() == 0) {
            return "_";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            boolean ok = Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.';
            sb.append(ok ? c : '_');
        }
        if (!Character.isLetter(sb.charAt(0)) && sb.charAt(0) != '_') {
            sb.insert(0, '_');
        }
        return sb.toString();
    }
}
