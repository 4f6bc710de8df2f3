/*
 * Callback given the panel and whether it is now open.
 */
package com.bratenix.eflatoolkit.dialog;

public interface OnDialogStatuChangedListener {
    void changed(DialogPanelBase dialog, boolean isOpened);
}
