/*
 * Shows a scrollable vertical list of suggested words and reports which one was tapped.
 * setSuggestions discards the current rows, scrolls to the top and adds one SuggestionViewer per
 * WordHeader. The string overload first turns plain phrases into headers. A tap on a row passes
 * the row and its WordHeader to every registered listener, in the order they were registered.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.bratenix.dictionarylibrary.Dictionary.WordHeader;
import com.bratenix.eflatoolkit.helpers.PixelHelper;

import java.util.ArrayList;

class SuggestionsPanel extends RelativeLayout {

    /**
     * Listeners are only ever added, never removed.
     */
    private final ArrayList<OnSuggestionClickedListener> mSuggestionClickedListeners
            = new ArrayList<OnSuggestionClickedListener>();
    private final Context mContext;
    private final ScrollView mScrollView;
    private final LinearLayout mLinearLayout;
    private WordHeader mLastWordHeader;


    public SuggestionsPanel(Context context) {
        super(context);
        this.mContext = context;

        LayoutParams paramsMaster = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        mScrollView = new ScrollView(context);
        mScrollView.setLayoutParams(paramsMaster);

        FrameLayout.LayoutParams paramsSlave = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // Leaves space below the last row inside the scroll view.
        paramsSlave.setMargins(0, 0, 0, PixelHelper.getPixels(mContext, 11));

        mLinearLayout = new LinearLayout(context);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mLinearLayout.setLayoutParams(paramsSlave);

        mScrollView.addView(mLinearLayout);
        this.addView(mScrollView);

    }

    /**
     * This adds rather than replaces, whatever the name says; registering the same listener twice
     * makes it run twice per tap.
     */
    public void setOnSuggestionClickedListener(OnSuggestionClickedListener listener) {
        this.mSuggestionClickedListeners.add(listener);
    }

    public void setSuggestions(ArrayList<WordHeader> wordHeaders) {
        mLinearLayout.removeAllViews();
        mScrollView.scrollTo(0, 0);

        // A null list leaves the panel empty after the reset above.
        if (wordHeaders == null) return;

        // Base margin unit: each row gets five units on the left and one above and below.
        int scale = PixelHelper.getPixels(mContext, 5);

        for (int i = 0; i < wordHeaders.size(); i++) {

            LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );

            llParams.setMargins(5 * scale, scale, 0, scale);

            SuggestionViewer item = new SuggestionViewer(mContext);
            item.setSuggestion(wordHeaders.get(i));
            item.setLayoutParams(llParams);

            mLinearLayout.addView(item);

            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The clicked view is the row itself, so the listener receives the row and its
                    // stored suggestion.
                    invokeOnSuggestionClicked(((SuggestionViewer)view));
                }
            });
        }
    }

    /**
     * Each phrase takes the source and target languages of wordHeader; neither argument may be
     * null, since both are dereferenced.
     */
    public void setSuggestions(WordHeader wordHeader, String[] suggestions) {
        ArrayList<WordHeader> whList = new ArrayList<WordHeader>();

        for (int i = 0; i < suggestions.length; i++) {
            whList.add(WordHeader.getFromPhrase(suggestions[i], wordHeader.getFromLanguage(), wordHeader.getToLanguage()));
        }

        setSuggestions(whList);
    }

    private void invokeOnSuggestionClicked(SuggestionViewer sender) {
        for (OnSuggestionClickedListener listener : mSuggestionClickedListeners)
            listener.onClick(sender, sender.getSuggestion());
    }
}
