/*
 * Page that holds the irregular verb list, with a search button in its app bar. The constructor
 * places the list in the content panel, fills it from the database and routes app bar clicks
 * tagged "search" to onSearchButtonClicked. That handler creates one SearchBox on first use and
 * then toggles it. Opening swaps the button symbol, pushes the list below the box and shows the
 * keyboard, and each search filters the list. Closing undoes these steps and restores the full
 * list.
 */
package com.bratenix.dictionarylibrary.IrregularVerbs;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.Common.SearchBox;
import com.bratenix.dictionarylibrary.Dictionary.DatabaseHelper;
import com.bratenix.eflatoolkit.appBar.IApplicationBarItem;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.helpers.LocalizingHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.panels.PagePanel;

public class IrregularPagePanel extends PagePanel {

    private final IrregularListView listView;
    private final Context mContext;
    private SearchBox mSearchBox;

    public IrregularPagePanel(Activity activity, String pageTitle) {
        super(activity, pageTitle);

        mContext = activity.getApplicationContext();

        // A side margin of 13, converted to pixels by PixelHelper; the top and bottom margins stay
        // zero so the list fills the height.
        int margin = PixelHelper.getPixels(mContext, 13);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(margin, 0, margin, 0);
        this.listView = new IrregularListView(mContext);
        listView.setLayoutParams(params);

        getContentPanel().addView(listView);

        // The click listener below compares against the tag "search" given here.
        getApplicationBar().addButton(Symbols.Search, LocalizingHelper.getNativeString(mContext, "search"), "search");

        getApplicationBar().setOnAppBarItemClickListener((barItem, tag) -> {
            if (tag.equals("search"))
                onSearchButtonClicked(barItem);
        });

        listView.setIrregularVerbs(DatabaseHelper.getIrregularVerbs(mContext));

        loadInterstitialAd();
    }

    private void onSearchButtonClicked(IApplicationBarItem barItem) {
        // Built and wired once; later clicks reuse the same box and listeners, so the barItem
        // captured by the status listener is the one from the first click.
        if (mSearchBox == null) {
            mSearchBox = new SearchBox(mContext);

            mSearchBox.setOnSearchListener((senderSearchBox, searchedText, searchType) -> listView.filterList(searchedText));

            mSearchBox.setOnDialogStatuChangedListener((dialog, isOpened) -> {
                if (isOpened) {
                    barItem.setSymbol(Symbols.CancelSharp);

                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) listView.getLayoutParams();
                    // Moves the list down by the box's measured height so the open box sits above
                    // it.
                    lp.topMargin = mSearchBox.getMeasuredHeight();

                    showSoftKeyboard();
                } else {
                    barItem.setSymbol(Symbols.Search);

                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) listView.getLayoutParams();
                    lp.topMargin = 0;

                    // Closing clears the filter so the full list comes back.
                    listView.unFilterList();

                    hideSoftKeyboard();
                }
            });
        }

        if (mSearchBox.isOpened())
            mSearchBox.hide();
        else
            mSearchBox.show(getContentPanel());
    }

    /**
     * Both keyboard helpers do nothing when the activity has no focused view.
     */
    private void hideSoftKeyboard() {
        if (mActivity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mActivity.getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void showSoftKeyboard() {
        if (mActivity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mSearchBox.getEditText(), InputMethodManager.SHOW_IMPLICIT);
        }
    }

}
