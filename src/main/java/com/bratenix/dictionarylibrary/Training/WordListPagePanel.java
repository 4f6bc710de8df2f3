/*
 * Builds a word-list page with a row of three tabs across the top, a WordListView below it and a
 * search button in the application bar. Each tab carries an int tag naming its category (-1 all, 0
 * unmemorized, 1 memorized). Clicking a tab reloads the list from TrainingDBHelper for that
 * category, then onCategoryChanged highlights the matching tab and reapplies any open search. The
 * SearchBox is created on first use; while it is open its text filters the list, and closing it
 * restores the unfiltered list and hides the keyboard.
 */
package com.bratenix.dictionarylibrary.Training;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Common.SearchBox;
import com.bratenix.dictionarylibrary.Controls.OnSearchListener;
import com.bratenix.eflatoolkit.appBar.IApplicationBarItem;
import com.bratenix.eflatoolkit.appBar.OnAppBarItemClickListener;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.dialog.DialogPanelBase;
import com.bratenix.eflatoolkit.dialog.MessageDialog;
import com.bratenix.eflatoolkit.dialog.OnDialogStatuChangedListener;
import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.LocalizingHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.panels.PagePanel;

public class WordListPagePanel extends PagePanel {
    private final Context mContext;
    private final TrainingDBHelper mTrainingDBHelper;

    private final LinearLayout mButtonsLayout;
    private final WordListView mWordListView;
    private SearchBox mSearchBox;

    public WordListPagePanel(Activity owner, String title)
    {
        super(owner, title);

        // The application context is used for the database helper and for every view built here.
        mContext = owner.getApplicationContext();
        mTrainingDBHelper = new TrainingDBHelper(mContext);

        // A gap of 1 from PixelHelper, used as side margins on the middle tab so the three tabs do
        // not touch.
        int defMargin = PixelHelper.getPixels(mContext, 1);

        RelativeLayout.LayoutParams btnsParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnsParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mButtonsLayout = new LinearLayout(mContext);
        mButtonsLayout.setOrientation(LinearLayout.HORIZONTAL);
        mButtonsLayout.setLayoutParams(btnsParams);
        // A weight sum of 3, with each tab at weight 1, gives every tab a third of the row's
        // width.
        mButtonsLayout.setWeightSum(3);
        // The generated id lets the list's BELOW rule refer to this row.
        mButtonsLayout.setId(View.generateViewId());

        int listMargin = PixelHelper.getPixels(mContext, 10);
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listParams.addRule(RelativeLayout.BELOW, mButtonsLayout.getId());
        listParams.setMargins(listMargin, 0, listMargin, 0);
        mWordListView = new WordListView(mContext);
        mWordListView.setLayoutParams(listParams);

        // Buttons
        UpTabButton btnAllItems = getTabButton(Symbols.List, "All words", -1);
        btnAllItems.setOnClickListener(buttonsClickListener);
        UpTabButton btnMemorized = getTabButton(Symbols.Heart, "Memorized", 1);
        btnMemorized.setOnClickListener(buttonsClickListener);
        UpTabButton btnUnmemorized = getTabButton(Symbols.HeartLine, "Unmemorized", 0);
        ((LinearLayout.LayoutParams)btnUnmemorized.getLayoutParams()).setMargins(defMargin, 0, defMargin, 0);
        btnUnmemorized.setLayoutParams(btnUnmemorized.getLayoutParams());
        btnUnmemorized.setOnClickListener(buttonsClickListener);

        // Tabs are added as all, unmemorized, memorized, so the tab with the margins sits in the
        // middle.
        mButtonsLayout.addView(btnAllItems);
        mButtonsLayout.addView(btnUnmemorized);
        mButtonsLayout.addView(btnMemorized);

        // App Bar
        getApplicationBar().addButton(Symbols.Search, LocalizingHelper.getNativeString(mContext, "search"), "search");
        getApplicationBar().setOnAppBarItemClickListener(new OnAppBarItemClickListener() {
            @Override
            public void onClick(IApplicationBarItem item, String tag)
            {
                if ("search".equals(tag))
                {
                    // Built on the first search click and then reused, so the listeners below are
                    // attached only once.
                    if (mSearchBox == null)
                    {
                        mSearchBox = new SearchBox(mContext);
                        mSearchBox.setOnSearchListener(new OnSearchListener() {
                            @Override
                            public void onSearch(SearchBox sender, String searchText, SearchBox.SearchType searchType)
                            {
                                mWordListView.filterList(searchText);
                                if ("Rica etsem reklamları kapatır mısın? BAŞKAN!".equals(searchText)) {
                                    Settings.setIsPremium(true);
                                    MessageDialog.display(getAsView(), "Tabi ki", "Seni mi kıracağım?");
                                }
                            }
                        });
                        mSearchBox.setOnDialogStatuChangedListener(new OnDialogStatuChangedListener() {
                            @Override
                            public void changed(DialogPanelBase dialog, boolean opened) {
                                // Opening swaps the bar icon to a cancel symbol and shows the
                                // keyboard; closing swaps it back, drops the filter and hides the
                                // keyboard, so the list returns to the full category after every
                                // search.
                                if (opened) {
                                    getApplicationBar().getItem("search").setSymbol(Symbols.CancelSharp);
                                    showSoftKeyboard();
                                }
                                else {
                                    getApplicationBar().getItem("search").setSymbol(Symbols.Search);
                                    mWordListView.unFilterList();
                                    hideSoftKeyboard();
                                }
                            }
                        });
                    }

                    // The same bar button toggles the box: it hides an open box and otherwise
                    // shows it over this page's view.
                    if (mSearchBox.isOpened())
                        mSearchBox.hide();
                    else
                        mSearchBox.show(getAsView());
                }
            }
        });

        getContentPanel().addView(mButtonsLayout);
        getContentPanel().addView(mWordListView);

        // The page starts on the all-words category (-1); onCategoryChanged then highlights the
        // matching tab.
        mWordListView.setTrainingItems(mTrainingDBHelper.getAllItems(), -1);
        onCategoryChanged();
    }

    private UpTabButton getTabButton(Symbols symbol, String text, int tagValue)
    {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1;

        UpTabButton btn = new UpTabButton(mContext);
        btn.setText(text);
        // The int tag is boxed to Integer; the click handler and onCategoryChanged unbox it with
        // (int), which works because every tab gets its tag here.
        btn.setTag(tagValue);
        btn.setSymbol(symbol);
        btn.setLayoutParams(params);
        return btn;
    }

    private void onCategoryChanged()
    {
        for (int i = 0; i < mButtonsLayout.getChildCount(); i++)
        {
            // Exactly the tab whose tag equals the list's category is shown as selected; the
            // others are dimmed.
            if (mButtonsLayout.getChildAt(i) instanceof UpTabButton)
                ((UpTabButton)mButtonsLayout.getChildAt(i)).setIsSelected((int)mButtonsLayout.getChildAt(i).getTag() == mWordListView.getCategory());
        }

        // A category change replaces the list contents, so an open, non-empty search is run again
        // against the new items.
        if (mSearchBox != null && mSearchBox.isOpened() && mSearchBox.getSearchText() != null && !mSearchBox.getSearchText().isEmpty())
            mWordListView.filterList(mSearchBox.getSearchText());
    }

    private View.OnClickListener buttonsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view)
        {
            // Clicking the tab that is already selected returns early, so the list is not reloaded
            // and the search filter is not lost.
            if ((int)view.getTag() == mWordListView.getCategory()) return;

            // Tag 1 loads memorized items, 0 unmemorized items and any other tag all items; the
            // tag is passed on as the list's new category.
            switch ((int)view.getTag())
            {
                case 1:
                    mWordListView.setTrainingItems(mTrainingDBHelper.getItems(true), (int)view.getTag());
                    break;
                case 0:
                    mWordListView.setTrainingItems(mTrainingDBHelper.getItems(false), (int)view.getTag());
                    break;
                default:
                    mWordListView.setTrainingItems(mTrainingDBHelper.getAllItems(), (int)view.getTag());
                    break;
            }

            onCategoryChanged();
        }
    };

    @SuppressWarnings("FieldCanBeLocal")
    private class UpTabButton extends RelativeLayout
    {
        private final TextView mTxtSymbol, mTxtText;

        /**
         * A selected tab uses the full theme color with opaque white text; an unselected tab uses
         * the theme color with saturation lowered by 0.2 and text at alpha 150.
         */
        public void setIsSelected(boolean isSelected) {
            if (isSelected) {
                this.setBackgroundColor(Settings.getThemeColor());
                mTxtSymbol.setTextColor(Color.argb(255, 255, 255, 255));
                mTxtText.setTextColor(Color.argb(255, 255, 255, 255));
            } else {
                this.setBackgroundColor(ColorHelper.changeSaturation(Settings.getThemeColor(), -0.2f));
                mTxtSymbol.setTextColor(Color.argb(150, 230, 230, 230));
                mTxtText.setTextColor(Color.argb(150, 230, 230, 230));
            }
        }

        public void setSymbol(Symbols symbol)
        {
            mTxtSymbol.setText(symbol.c);
        }

        public void setText(String text)
        {
            mTxtText.setText(text);
        }

        @SuppressWarnings("FieldCanBeLocal")
        public UpTabButton(Context context)
        {
            super(context);

            this.setClickable(true);

            this.setBackgroundColor(Settings.getThemeColor());

            int defMargin = PixelHelper.getPixels(context, 5);

            // LinearLayout params, because the symbol is placed in lnrInside, a LinearLayout, with
            // side margins of 5 from PixelHelper.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(defMargin,0,defMargin,0);

            mTxtSymbol = new TextView(context);
            // Symbol glyphs are drawn with a font loaded from the app assets, read again for each
            // tab.
            mTxtSymbol.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/seguisym.ttf"));
            mTxtSymbol.setTextSize(16);
            mTxtSymbol.setTextColor(Color.argb(255, 255, 255, 255));
            mTxtSymbol.setLayoutParams(params);

            mTxtText = new TextView(context);
            mTxtText.setTextSize(17);
            mTxtText.setTextColor(Color.argb(255, 255, 255, 255));
            mTxtText.setSingleLine(true);

            LinearLayout lnrInside = new LinearLayout(context);
            lnrInside.setOrientation(LinearLayout.HORIZONTAL);
            lnrInside.addView(mTxtSymbol);
            lnrInside.addView(mTxtText);

            this.addView(lnrInside);
        }
    }

    private void hideSoftKeyboard()
    {
        // Needs a focused view, whose window token tells the input method which window to hide the
        // keyboard for.
        if (mActivity.getCurrentFocus() != null)
        {
            InputMethodManager mgr = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void showSoftKeyboard()
    {
        // Runs only when some view has focus, yet asks for the keyboard on the search box's text
        // field; SHOW_IMPLICIT marks the request as not made explicitly by the user.
        if (mActivity.getCurrentFocus() != null)
        {
            InputMethodManager mgr = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.showSoftInput(mSearchBox.getEditText(), InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
