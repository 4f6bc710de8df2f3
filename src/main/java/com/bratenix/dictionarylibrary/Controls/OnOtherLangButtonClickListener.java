/*
 * Callback that receives the header of the word to open in the other language.
 */
package com.bratenix.dictionarylibrary.Controls;

import com.bratenix.dictionarylibrary.Dictionary.WordHeader;

/**
 * The link to the same word in the other language was clicked.
 */
public interface OnOtherLangButtonClickListener {
    void onClick(WordHeader header);
}
