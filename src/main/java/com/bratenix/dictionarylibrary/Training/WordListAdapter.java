/*
 * Adapts a list of TrainingItem objects to TrainingItemView rows and supports prefix search over
 * both words. items is the live list shown by the ArrayAdapter base, while mAllItems is a snapshot
 * taken at construction. filterItems runs WordListFilter synchronously to replace items with the
 * matches, and unFilterItems restores the snapshot. mLastFilterText keeps the previous query, so a
 * lengthened query can narrow the current matches instead of rescanning everything.
 */
package com.bratenix.dictionarylibrary.Training;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;

class WordListAdapter extends ArrayAdapter<TrainingItem> {
    private final ArrayList<TrainingItem> items, mAllItems;
    private final WordListFilter mFilter = new WordListFilter();
    private final Context mContext;
    private ArrayList<TrainingItem> mLastFilteredList;
    private String mLastFilterText;

    public WordListAdapter(Context context, ArrayList<TrainingItem> items) {
        super(context, android.R.layout.list_content, items);
        this.items = items;
        // Shallow copy holding the same TrainingItem objects; the adapter's clear and addAll act
        // on items and leave this list intact.
        this.mAllItems = (ArrayList<TrainingItem>) items.clone();
        this.mContext = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // A new TrainingItemView is built on every call and bound to the item at position in the
        // current list.
        TrainingItemView view = new TrainingItemView(mContext);
        view.setTrainingItem(items.get(position));

        return view;
    }

    public void filterItems(CharSequence text)
    {
        // Queries shorter than two characters are ignored and leave the list as it was; the filter
        // runs on the calling thread rather than through Filter.filter.
        if (text != null && text.length() >= 2) {
            mFilter.publishResults(text, mFilter.performFiltering(text));
        }
    }

    public void unFilterItems()
    {
        this.clear();

        this.addAll(mAllItems);
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    private class WordListFilter extends Filter
    {
        @Override
        protected FilterResults performFiltering(CharSequence constraint)
        {
            if (constraint == null) return null;

            mLastFilteredList = getFilteredItems(constraint.toString());

            FilterResults fr = new FilterResults();
            fr.values = mLastFilteredList;
            fr.count = mLastFilteredList.size();
            return fr;
        }

        private ArrayList<TrainingItem> getFilteredItems(String text)
        {
            ArrayList<TrainingItem> filteredItems = new ArrayList<>();
            TrainingItem item;

            // a longer text continuing the last one only needs to narrow the current list
            if (mLastFilterText != null && !mLastFilterText.isEmpty() && text.startsWith(mLastFilterText)) {
                // Narrowing is valid because any item matching the longer text also matched the
                // shorter one, and items now holds exactly those matches.
                for (int i = 0; i < items.size(); i++) {
                    item = items.get(i);
                    // Matching is a case-sensitive prefix test on either word: "ca" matches "cat"
                    // but not "Cat" or "scar".
                    if (item.getWord1().startsWith(text) || item.getWord2().startsWith(text))
                        filteredItems.add(item);
                }
            }
            else {
                for (int i = 0; i < mAllItems.size(); i++) {
                    item = mAllItems.get(i);
                    if (item.getWord1().startsWith(text) || item.getWord2().startsWith(text))
                        filteredItems.add(item);
                }
            }

            mLastFilterText = text;

            return filteredItems;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            clear();

            // With no matches the list stays empty and observers are told the data is invalid.
            if (results != null && results.count > 0)
                addAll(mLastFilteredList);
            else
                notifyDataSetInvalidated();
        }
    }
}
