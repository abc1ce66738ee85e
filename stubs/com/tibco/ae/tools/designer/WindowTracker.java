/* Stand-in for the designer's WindowTracker: the window dialogs are shown over; there is no main window here, so it is null and Swing uses its shared frame. */
package com.tibco.ae.tools.designer;

import java.awt.Component;

public final class WindowTracker {
    private WindowTracker() {
    }

    public static Component getDialogParent() {
        return null;
    }
}
