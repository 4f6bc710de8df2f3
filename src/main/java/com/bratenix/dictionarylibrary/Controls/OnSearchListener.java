/*
 * Callback that receives the search box, its text and the search type chosen.
 */
package com.bratenix.dictionarylibrary.Controls;

import com.bratenix.dictionarylibrary.Common.SearchBox;

public interface OnSearchListener {
    void onSearch(SearchBox searchBox, String text, SearchBox.SearchType searchType);
}
