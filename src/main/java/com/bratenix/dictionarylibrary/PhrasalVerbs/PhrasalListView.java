/*
 * ListView that builds a new PhrasalAdapter for each non-null verb list it is given and forwards
 * filter and unfilter requests to that adapter, doing nothing while no adapter is set.
 */
package com.bratenix.dictionarylibrary.PhrasalVerbs;

import android.content.Context;
import android.widget.ListView;

import java.util.ArrayList;

class PhrasalListView extends ListView
{
    private final Context mContext;
    private ArrayList<PhrasalVerb> mPhrasalVerbs;

    /**
     * Returns the same list the adapter shows, so after filtering it holds only the matching
     * verbs; it stays null until a non-null list is set.
     */
    public ArrayList<PhrasalVerb> getPhrasalVerbs() {
        return mPhrasalVerbs;
    }

    public void setPhrasalVerbs(ArrayList<PhrasalVerb> phrasalVerbs) {
        this.mPhrasalVerbs = phrasalVerbs;
        onPhrasalVerbsChanged();
    }

    public PhrasalListView(Context context) {
        super(context);
        this.mContext = context;
    }

    private void onPhrasalVerbsChanged() {
        if (mPhrasalVerbs == null) return;
        PhrasalAdapter adapter = new PhrasalAdapter(mContext, mPhrasalVerbs);
        this.setAdapter(adapter);
    }

    public void filterList(String key) {
        if (this.getAdapter() == null) return;
        PhrasalAdapter adapter = (PhrasalAdapter)this.getAdapter();
        adapter.filterItems(key);
    }

    public void unFilterList() {
        if (this.getAdapter() == null) return;
        PhrasalAdapter adapter = (PhrasalAdapter)this.getAdapter();
        adapter.unFilterItems();
    }
}
