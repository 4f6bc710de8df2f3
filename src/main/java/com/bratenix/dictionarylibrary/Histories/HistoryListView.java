/*
 * Scrollable list of history rows: setItemsSource replaces the content with one HistoryView per
 * Translate, stacked in a vertical LinearLayout inside a ScrollView. Every row sends its show
 * request to one inner listener. That listener forwards the request to the outside listener set at
 * click time, so setOnShowRequest may be called before or after the items are set. The count and
 * index lookups read the layout's children directly.
 */
package com.bratenix.dictionarylibrary.Histories;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.bratenix.dictionarylibrary.Translator.Translate;

import java.util.ArrayList;

public class HistoryListView extends RelativeLayout
{
    private final Context mContext;
    private final LinearLayout mLinearLayout;

    private HistoryView.OnShowRequestListener mOnShowRequest;
    /**
     * Sets listener for any History item clicked request
     *
     * @param listener listener
     */
    public void setOnShowRequest(HistoryView.OnShowRequestListener listener) {
        this.mOnShowRequest = listener;
    }

    /**
     * Sets items source
     *
     * @param items selected items
     */
    public void setItemsSource(ArrayList<Translate> items) {
        // Clearing first makes this a full replacement; items must be non-null, and an empty list
        // leaves the view blank.
        this.mLinearLayout.removeAllViews();
        final LinearLayout.LayoutParams params =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 3-pixel top and bottom margins are given in raw pixels, and the same params object
        // is shared by every row.
        params.setMargins(0, 3, 0, 3);
        for(int i = 0; i < items.size(); i++){
            final HistoryView view = new HistoryView(this.mContext, items.get(i));
            view.setLayoutParams(params);
            view.setOnShowRequest(onShowRequestListener);
            this.mLinearLayout.addView(view);
        }
    }

    /**
     * Gets items count
     *
     * @return item count
     */
    public int getHistoryCount() {
        return this.mLinearLayout.getChildCount();
    }

    /**
     * Gets a history view by passed index
     *
     * @param position index
     * @return found HistoryView
     */
    public HistoryView getHistoryViewAt(int position) {
        // Valid positions are 0 to count minus one; with three rows, position 3 or -1 returns
        // null.
        if(position < 0 || position > this.mLinearLayout.getChildCount() - 1) return null;
        return (HistoryView)this.mLinearLayout.getChildAt(position);
    }

    public HistoryListView(Context context) {
        super(context);
        this.mContext = context;

        final FrameLayout.LayoutParams layoutParams =
            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        this.mLinearLayout = new LinearLayout(context);
        this.mLinearLayout.setLayoutParams(layoutParams);
        this.mLinearLayout.setOrientation(LinearLayout.VERTICAL);

        final RelativeLayout.LayoutParams scrollParams =
            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        final ScrollView scrollView = new ScrollView(context);
        scrollView.setLayoutParams(scrollParams);
        scrollView.addView(this.mLinearLayout);

        this.addView(scrollView);
    }

    private HistoryView.OnShowRequestListener onShowRequestListener = new HistoryView.OnShowRequestListener() {
        @Override
        public void show(Translate translate) {
            // Requests made while no outside listener is set are dropped.
            if(mOnShowRequest != null){
                mOnShowRequest.show(translate);
            }
        }
    };
}
