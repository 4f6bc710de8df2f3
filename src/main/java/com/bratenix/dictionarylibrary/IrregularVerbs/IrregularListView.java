/*
 * List view that builds a new IrregularAdapter whenever its verb list is set, and passes search
 * and reset requests on to that adapter; both requests do nothing until a list has been set.
 */
package com.bratenix.dictionarylibrary.IrregularVerbs;

import android.content.Context;
import android.widget.ListView;

import java.util.ArrayList;

class IrregularListView extends ListView {

    private final Context mContext;
    private ArrayList<IrregularVerb> mIrregularVerbs;

    public ArrayList<IrregularVerb> getIrregularVerbs() {
        return mIrregularVerbs;
    }

    public void setIrregularVerbs(ArrayList<IrregularVerb> irregularVerbs) {
        this.mIrregularVerbs = irregularVerbs;
        onVerbsChanged();
    }

    public IrregularListView(Context context) {
        super(context);
        this.mContext = context;
    }

    private void onVerbsChanged() {
        // A null list keeps whatever adapter was set before.
        if (mIrregularVerbs == null)
            return;

        // Replacing the adapter also drops the last-search state held by the previous one.
        IrregularAdapter adapter = new IrregularAdapter(mContext, mIrregularVerbs);
        this.setAdapter(adapter);
    }

    public void filterList(String text) {
        if (this.getAdapter() == null)
            return;

        ((IrregularAdapter) getAdapter()).filterItems(text);
    }

    public void unFilterList() {
        if (this.getAdapter() == null)
            return;

        ((IrregularAdapter) getAdapter()).unFilterItems();
    }

}
