/*
 * Callback for a ButtonsPanel button, with the clicked button and its action; view is whichever
 * view forwards the click.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.view.View;

import com.bratenix.eflatoolkit.buttons.FlatButton;

/**
 * A button of a TextViewer's ButtonsPanel was clicked; view is the TextViewer.
 */
public interface OnButtonClickListener {
    void onClick(View view, FlatButton button, ButtonStates state);
}
