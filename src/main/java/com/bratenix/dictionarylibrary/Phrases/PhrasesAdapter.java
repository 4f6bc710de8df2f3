/*
 * Backs a phrase list with an ArrayAdapter whose shown contents are the very list object passed
 * in, while a shallow clone keeps the full set. Filtering runs synchronously through filterItems,
 * which keeps phrases whose sentence or meanings line contains the text and replaces the shown
 * contents with them; unFilterItems refills them from the clone. The last search text is
 * remembered so that a longer text extending it scans only the shown phrases.
 */
package com.bratenix.dictionarylibrary.Phrases;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;

class PhrasesAdapter extends ArrayAdapter<Phrase> {

    private final Context mContext;
    /**
     * Same list the superclass adapts, so its clear and addAll change it; it always holds the
     * phrases currently shown.
     */
    private final ArrayList<Phrase> items;
    /**
     * Full set copied at construction and only read afterwards, so it is the source for
     * unfiltering and fresh searches.
     */
    private final ArrayList<Phrase> mPhrases;
    private final PhrasesFilter mFilter = new PhrasesFilter();
    private ArrayList<Phrase> mLastFilteredList;
    private String mLastFilterText;

    public PhrasesAdapter(Context context, ArrayList<Phrase> items) {
        super(context, android.R.layout.list_content, items);
        this.items = items;
        this.mPhrases = (ArrayList<Phrase>) items.clone();
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new item view is built on every call, with the phrase read from the shown list at that
        // position.
        PhraseItemView itemView = new PhraseItemView(mContext);
        itemView.setPhrase(items.get(position));
        return itemView;
    }

    public void filterItems(CharSequence s) {
        // Texts shorter than two characters leave the current contents as they are. Filter.filter
        // is not used, so both steps run on the calling thread.
        if (s == null || s.length() < 2) return;
        mFilter.publishResults(s, mFilter.performFiltering(s));
    }

    public void unFilterItems() {
        clear();
        addAll(mPhrases);
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    private class PhrasesFilter extends Filter {

        @Override
        protected Filter.FilterResults performFiltering(CharSequence constraint) {
            mLastFilteredList = getFilteredItems(constraint.toString());

            FilterResults results = new Filter.FilterResults();
            results.values = mLastFilteredList;
            results.count = mLastFilteredList.size();
            return results;
        }

        private ArrayList<Phrase> getFilteredItems(String text) {

            ArrayList<Phrase> filteredItems = new ArrayList<>();

            // A text that extends the previous one only needs to search the currently shown items.
            if (mLastFilterText == null
                    || mLastFilterText.isEmpty()
                    || !text.startsWith(mLastFilterText)) {

                for (int i = 0; i < mPhrases.size(); i++) {

                    Phrase phrase = mPhrases.get(i);
                    // Matching is a case-sensitive substring test on either the sentence or the
                    // meanings line.
                    if (phrase.getSentence().contains(text)
                            || phrase.getMeaningsLine().contains(text)) {
                        filteredItems.add(phrase);
                    }
                }
            } else {

                // Example: after "ab", the text "abc" scans only the phrases shown for "ab", since
                // anything containing "abc" also contains "ab"; going back to "ab" fails
                // startsWith and scans the full set.
                for (int i = 0; i < items.size(); i++) {

                    Phrase phrase = items.get(i);
                    if (phrase.getSentence().contains(text)
                            || phrase.getMeaningsLine().contains(text)) {
                        filteredItems.add(phrase);
                    }
                }
            }

            mLastFilterText = text;
            return filteredItems;
        }


        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // With no matches the list stays cleared and the view is invalidated instead of adding
            // an empty list.
            PhrasesAdapter.this.clear();

            if (results.count > 0) {
                addAll(mLastFilteredList);
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
