/*
 * Backs the phrasal verb list by keeping an untouched copy of all verbs and showing the subset
 * whose word or meaning starts with the typed text. The list passed in is the adapter's live data,
 * so the filter's clear and addAll rewrite it. filterItems runs the inner filter's two steps in
 * order on the calling thread. The filter remembers the last text so a longer query only rescans
 * the rows already shown.
 */
package com.bratenix.dictionarylibrary.PhrasalVerbs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;

class PhrasalAdapter extends ArrayAdapter<PhrasalVerb>
{
    private final PhrasalFilter mFilter = new PhrasalFilter();

    /**
     * Same list object the superclass displays; filtering shrinks it and unFilterItems refills it.
     */
    private final ArrayList<PhrasalVerb> items;
    private final ArrayList<PhrasalVerb> mPhrasalVerbs;
    private final Context mContext;
    private String mLastFilterText;
    private ArrayList<PhrasalVerb> mLastFilteredList;

    public PhrasalAdapter(Context context, ArrayList<PhrasalVerb> items) {
        super(context, android.R.layout.simple_list_item_1, items);
        this.mContext = context;
        this.items = items;
        // Shallow copy taken before any filtering, so restoring and non-narrowing searches still
        // see every verb.
        mPhrasalVerbs = (ArrayList<PhrasalVerb>) items.clone();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A new row view is built on every call and filled from the shown list at this position.
        PhrasalItemView view = new PhrasalItemView(mContext);
        view.setPhrasalVerb(items.get(position));
        return view;
    }

    public void filterItems(CharSequence str) {
        // Text shorter than two characters leaves the current list as it is, so deleting back to
        // one letter after searching "lo" still shows the "lo" results.
        if (str == null || str.length() < 2)
            return;

        mFilter.publishResults(str, mFilter.performFiltering(str));
    }

    public void unFilterItems() {
        // Restores every verb in the original order. The last filter text is kept, but since the
        // shown list is complete again, a later narrowing search still finds every match.
        this.clear();
        this.addAll(mPhrasalVerbs);
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    private class PhrasalFilter extends Filter
    {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            mLastFilteredList = getFilteredItems(constraint.toString());

            FilterResults filterResults = new FilterResults();
            filterResults.values = mLastFilteredList;
            filterResults.count = mLastFilteredList.size();
            return filterResults;
        }

        private ArrayList<PhrasalVerb> getFilteredItems(String text) {
            ArrayList<PhrasalVerb> newItems = new ArrayList<>();
            // Rescans the full copy unless the new text extends the previous one: after "lo",
            // "loo" checks only the rows still shown, while "la" or "l" rescans everything.
            // Matching is a case-sensitive prefix test on word or meaning.
            if (mLastFilterText == null || mLastFilterText.isEmpty() || !text.startsWith(mLastFilterText)) {
                for (int i = 0; i < mPhrasalVerbs.size(); i++) {
                    if (mPhrasalVerbs.get(i).getWord().startsWith(text) || mPhrasalVerbs.get(i).getMeaning().startsWith(text))
                        newItems.add(mPhrasalVerbs.get(i));
                }
            }
            else {
                // Narrowing the previous search: only the currently shown items can still match
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getWord().startsWith(text) || items.get(i).getMeaning().startsWith(text))
                        newItems.add(items.get(i));
                }
            }
            mLastFilterText = text;
            return newItems;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            clear();
            // An empty result leaves the list cleared and reports the data as invalidated rather
            // than just changed.
            if (results.count > 0) {
                addAll(mLastFilteredList);
            }
            else {
                notifyDataSetInvalidated();
            }
        }
    }
}
