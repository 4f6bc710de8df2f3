/*
 * A ListView that owns one language's phrases and its Language; each newly set phrase list gets a
 * fresh PhrasesAdapter, and filter calls are forwarded to that adapter.
 */
package com.bratenix.dictionarylibrary.Phrases;

import android.content.Context;
import android.widget.ListView;

import com.bratenix.dictionarylibrary.Classes.Language;

import java.util.ArrayList;

class PhrasesListView extends ListView {

    private final Context mContext;
    private ArrayList<Phrase> mPhrases;
    private Language mLanguage;

    public ArrayList<Phrase> getPhrases() {
        return mPhrases;
    }

    public void setPhrases(ArrayList<Phrase> phrases) {
        this.mPhrases = phrases;
        onPhrasesChanged();
    }

    public void setLanguage(Language language) {
        mLanguage = language;
    }

    public Language getLanguage() {
        return mLanguage;
    }

    public PhrasesListView(Context context) {
        super(context);
        mContext = context;
    }


    private void onPhrasesChanged() {
        // A null list keeps whatever adapter is already set; otherwise the previous adapter and
        // its filter state are replaced.
        if (mPhrases == null) return;
        setAdapter(new PhrasesAdapter(mContext, mPhrases));
    }

    public void filterList(String text) {
        // Both forwarding methods do nothing until phrases are first set, since no adapter exists
        // before then.
        if (getAdapter() == null) return;
        ((PhrasesAdapter) getAdapter()).filterItems(text);
    }

    public void unFilterList() {
        if (getAdapter() == null) return;
        ((PhrasesAdapter) getAdapter()).unFilterItems();
    }
}
