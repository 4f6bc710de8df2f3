/*
 * Callback for a tapped suggestion, receiving the view and its WordHeader.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.view.View;

import com.bratenix.dictionarylibrary.Dictionary.WordHeader;

public interface OnSuggestionClickedListener {
    void onClick(View view, WordHeader w);
}
