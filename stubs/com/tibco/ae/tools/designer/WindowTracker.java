/* Stand-in for the designer's WindowTracker: the window dialogs are shown over (null when none, so Swing uses its shared frame). */
package com.tibco.ae.tools.designer;

import java.awt.Component;

public final class WindowTracker {
    private static Component dialogParent;

    private WindowTracker() {
    }

    public static synchronized Component getDialogParent() {
        return dialogParent;
    }

    public static synchronized void setDialogParent(Component parent) {
        dialogParent = parent;
    }
}
