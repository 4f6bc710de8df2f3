/*
 * Declares the contract for panels opened over a page: show and hide them, query the open state,
 * allow or forbid cancelling, and register a listener told of open-state changes.
 */
package com.bratenix.eflatoolkit.dialog;

import android.view.View;

/**
 * A panel that opens over a page and reports its open state to an OnDialogStatuChangedListener.
 */
public interface DialogPanelBase {
    boolean isOpened();

    void setOnDialogStatuChangedListener(OnDialogStatuChangedListener listener);

    boolean isCancelable();

    void setCancelable(boolean cancelable);

    void hide();

    void show(View parent);
}
