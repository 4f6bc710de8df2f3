/*
 * Shows a list of TrainingItems by building a new WordListAdapter on every setTrainingItems call
 * and passing filter requests on to it; the category is stored with the items for callers to read
 * back.
 */
package com.bratenix.dictionarylibrary.Training;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;

import com.bratenix.eflatoolkit.helpers.PixelHelper;

import java.util.ArrayList;

/**
 * The word list. The category tells which items it shows: -1 all, 0 unmemorized, 1 memorized.
 */
public class WordListView extends ListView {
    private WordListAdapter mAdapter;
    /**
     * Stays -1 until setTrainingItems first runs; this class only stores it and never uses it to
     * choose rows.
     */
    private int mCategory = -1;

    public WordListView(Context context) {
        super(context);
        setDivider(new ColorDrawable(Color.TRANSPARENT));
        setDividerHeight(PixelHelper.getPixels(context, 2));
    }

    public int getCategory() {
        return mCategory;
    }

    public void setTrainingItems(ArrayList<TrainingItem> items, int category) {
        mCategory = category;
        mAdapter = new WordListAdapter(getContext(), items);
        setAdapter(mAdapter);
    }

    public void filterList(String text) {
        // Before the first setTrainingItems call there is no adapter, so filtering and unfiltering
        // are silently skipped.
        if (mAdapter != null)
            mAdapter.filterItems(text);
    }

    public void unFilterList() {
        if (mAdapter != null)
            mAdapter.unFilterItems();
    }
}
