/*
 * Shows irregular verbs in a list and narrows them by a typed prefix. The constructor keeps the
 * caller's list as the adapter's live contents and a shallow copy as the full set. filterItems
 * runs the inner filter synchronously: performFiltering builds the matching list, then
 * publishResults replaces the live contents with it. unFilterItems restores the full copy. The
 * filter remembers the last text and result, so a longer query that extends the previous one only
 * scans the rows currently shown.
 */
package com.bratenix.dictionarylibrary.IrregularVerbs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;

class IrregularAdapter extends ArrayAdapter<IrregularVerb> {
    /**
     * The same list given to ArrayAdapter, so clear and addAll rewrite it; it holds the rows
     * currently on screen.
     */
    private final ArrayList<IrregularVerb> items;
    /**
     * Shallow copy of the full list, taken before any filtering; it is the source for unfiltering
     * and for searches that do not extend the last text.
     */
    private final ArrayList<IrregularVerb> mIrregularVerbs;
    private final Context mContext;
    private final IrregularVerbsFilter mFilter = new IrregularVerbsFilter();
    /**
     * Result of the latest performFiltering call; publishResults adds this field, which is the
     * same list placed in results.values.
     */
    private ArrayList<IrregularVerb> mLastFilteredList;
    private String mLastFilterText;

    public IrregularAdapter(Context context, ArrayList<IrregularVerb> verbs) {
        super(context, android.R.layout.list_content, verbs);
        this.items = verbs;
        this.mIrregularVerbs = (ArrayList<IrregularVerb>) verbs.clone();
        this.mContext = context;
    }

    /**
     * Builds a fresh IrregularVerbView from the live list for each position; convertView is not
     * reused.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        IrregularVerb verb = this.items.get(position);
        return new IrregularVerbView(this.mContext, verb);
    }

    public void filterItems(CharSequence charSequence) {
        // حداقل طول متن جستجو 2 حرف است
        if (charSequence == null || charSequence.length() < 2)
            return;

        // Calls both filter steps directly instead of Filter.filter, so the matching and the list
        // update both finish on the caller's thread before this returns.
        mFilter.publishResults(charSequence, mFilter.performFiltering(charSequence));
    }

    /**
     * The last filter text is kept, so a later search that extends it scans the shown rows, which
     * now hold every verb again.
     */
    public void unFilterItems() {
        clear();
        addAll(this.mIrregularVerbs);
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    private class IrregularVerbsFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            mLastFilteredList = getFilteredItems(constraint.toString());

            FilterResults filterResults = new FilterResults();
            filterResults.values = mLastFilteredList;
            filterResults.count = mLastFilteredList.size();
            return filterResults;
        }

        private ArrayList<IrregularVerb> getFilteredItems(String filterText) {
            ArrayList<IrregularVerb> list = new ArrayList<>();

            // Matching is a case-sensitive prefix test on any of six verb fields, so a field
            // matching the new text also matched the earlier text it extends; typing "go" then
            // "gon" scans only the rows kept for "go".
            if (mLastFilterText != null && !mLastFilterText.isEmpty() && filterText.startsWith(mLastFilterText)) {
                for (int i = 0; i < items.size(); i++) {
                    IrregularVerb verb = items.get(i);
                    if (verb.getBaseForm().startsWith(filterText) || verb.getMeaning().startsWith(filterText)
                            || verb.getPastParticiple().startsWith(filterText) || verb.getPastSimple().startsWith(filterText)
                            || verb.getPresentParticiple().startsWith(filterText) || verb.getRdPersonSingular().startsWith(filterText)) {
                        list.add(verb);
                    }
                }
            } else {
                // Otherwise, as on the first search or after a changed or shortened text, every
                // verb in the full copy is tested.
                for (int i = 0; i < mIrregularVerbs.size(); i++) {
                    IrregularVerb verb = mIrregularVerbs.get(i);
                    if (verb.getBaseForm().startsWith(filterText) || verb.getMeaning().startsWith(filterText)
                            || verb.getPastParticiple().startsWith(filterText) || verb.getPastSimple().startsWith(filterText)
                            || verb.getPresentParticiple().startsWith(filterText) || verb.getRdPersonSingular().startsWith(filterText)) {
                        list.add(verb);
                    }
                }
            }

            // Stored even when nothing matched; a longer text then scans the empty shown list and
            // also finds nothing.
            mLastFilterText = filterText;
            return list;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            clear();
            // With no matches the list stays empty and observers are told the data is invalid
            // rather than changed.
            if (results.count > 0) {
                addAll(mLastFilteredList);
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
