/*
 * Builds a phrase page with a language direction button above two overlapping phrase lists, one
 * per language, of which only the list for the current source language is visible. Each list loads
 * its phrases from DatabaseHelper the first time it is shown. An app bar search button toggles a
 * search box that filters the visible list, and closing the box restores both lists in full.
 * Tapping a phrase opens one shared dialog showing it with the source and target languages.
 */
package com.bratenix.dictionarylibrary.Phrases;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Common.SearchBox;
import com.bratenix.dictionarylibrary.Controls.LanguagesButton;
import com.bratenix.dictionarylibrary.Controls.OnSearchListener;
import com.bratenix.dictionarylibrary.Dictionary.DatabaseHelper;
import com.bratenix.eflatoolkit.appBar.IApplicationBarItem;
import com.bratenix.eflatoolkit.appBar.OnAppBarItemClickListener;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.dialog.DialogPanelBase;
import com.bratenix.eflatoolkit.dialog.OnDialogStatuChangedListener;
import com.bratenix.eflatoolkit.helpers.LocalizingHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.panels.PagePanel;

public class PhrasesPagePanel extends PagePanel {

    private final Context mContext;
    private final LanguagesButton langsButton;
    private final PhrasesListView listView1;
    private final PhrasesListView listView2;
    private SearchBox mSearchBox;
    private PhraseDialog mPhraseDialog;

    /**
     * Picks the visible list by comparing the new source language to listView1's language by
     * reference. Example: built with (en, fr), a switch to (fr, en) fails the match, so listView2
     * is shown and its fr phrases load on this first visit only.
     */
    private LanguagesButton.LBDirectionChangedListener langsBtnDirectionChanged = new LanguagesButton.LBDirectionChangedListener() {
        @Override
        public void onChanged(Language language1, Language language2) {

            if (language1 == listView1.getLanguage()) {

                listView2.setVisibility(View.INVISIBLE);
                listView1.setVisibility(View.VISIBLE);

                if (listView1.getPhrases() == null) {
                    listView1.setPhrases(DatabaseHelper.getPhrases(mContext, listView1.getLanguage().getCode()));
                }
            } else {

                listView1.setVisibility(View.INVISIBLE);
                listView2.setVisibility(View.VISIBLE);

                if (listView2.getPhrases() == null) {
                    listView2.setPhrases(DatabaseHelper.getPhrases(mContext, listView2.getLanguage().getCode()));
                }
            }
        }
    };

    public PhrasesPagePanel(Activity activity, String headerText, Language language1, Language language2) {
        super(activity, headerText);

        // The application context is used for views and system services; the activity itself is
        // kept by the superclass as mActivity.
        mContext = activity.getApplicationContext();

        //============================LANGS BUTTON============================//
        RelativeLayout.LayoutParams langsButtonLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        langsButtonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        langsButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        langsButton = new LanguagesButton(mContext);
        // A generated id is needed so the list container can be placed below this button by the
        // RELATIVE BELOW rule.
        langsButton.setId(View.generateViewId());
        langsButton.setLayoutParams(langsButtonLayoutParams);
        langsButton.setDirectionChangedListener(langsBtnDirectionChanged);
        getContentPanel().addView(langsButton);

        //============================LIST VIEW============================//

        int listViewsMargin = PixelHelper.getPixels(mContext, 13);

        RelativeLayout.LayoutParams listViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        listViewLayoutParams.addRule(RelativeLayout.BELOW, langsButton.getId());
        // Side margins of 13, converted by PixelHelper, with none at top or bottom.
        listViewLayoutParams.setMargins(listViewsMargin, 0, listViewsMargin, 0);

        RelativeLayout listViewContainer = new RelativeLayout(mContext);
        listViewContainer.setLayoutParams(listViewLayoutParams);
        getContentPanel().addView(listViewContainer);

        // Both lists start hidden and sit in the same container; setLanguages then reveals
        // listView1.
        listView1 = new PhrasesListView(mContext);
        listView1.setVisibility(View.INVISIBLE);
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (position > -1) {

                    // The dialog is created on the first tap and reused for every later phrase
                    // from either list.
                    if (mPhraseDialog == null) {
                        mPhraseDialog = new PhraseDialog(mActivity);
                    }

                    Phrase phrase = (Phrase) listView1.getAdapter().getItem(position);

                    // Language order is this list's language first, the other list's second;
                    // listView2's handler passes them in reverse.
                    mPhraseDialog.setPhrase(phrase, listView1.getLanguage(), listView2.getLanguage());
                    mPhraseDialog.show(getContentPanel());
                }
            }
        });

        listView2 = new PhrasesListView(mContext);
        listView2.setVisibility(View.INVISIBLE);
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (position > -1) {

                    if (mPhraseDialog == null) {
                        mPhraseDialog = new PhraseDialog(mActivity);
                    }

                    Phrase phrase = (Phrase) listView2.getAdapter().getItem(position);

                    mPhraseDialog.setPhrase(phrase, listView2.getLanguage(), listView1.getLanguage());
                    mPhraseDialog.show(getContentPanel());
                }
            }
        });

        listViewContainer.addView(listView1);
        listViewContainer.addView(listView2);

        // The tags given here are the keys that the click listener and onSearchBoxOpenChanged use
        // to find these buttons.
        getApplicationBar().addButton(Symbols.Search, LocalizingHelper.getNativeString(mContext, "search"), "search");
        getApplicationBar().addButton(Symbols.Refresh, LocalizingHelper.getNativeString(mContext, "changeDirection"), "changeDirection");

        getApplicationBar().setOnAppBarItemClickListener(new OnAppBarItemClickListener() {
            @Override
            public void onClick(IApplicationBarItem item, String tag) {
                if (tag.equals("search")) {
                    onSearchButtonClicked(item);
                } else if (tag.equals("changeDirection")) {
                    langsButton.changeDirection();
                }
            }
        });

        setLanguages(language1, language2);
        loadInterstitialAd();
    }

    private void onSearchButtonClicked(IApplicationBarItem item) {

        // The search box and its listeners are created once, on the first click, and reused
        // afterwards.
        if (mSearchBox == null) {

            mSearchBox = new SearchBox(mContext);
            mSearchBox.setOnSearchListener(new OnSearchListener() {
                @Override
                public void onSearch(SearchBox searchBox, String text, SearchBox.SearchType searchType) {

                    // Uses the same reference comparison as the direction listener, so the
                    // filtered list is the one currently visible.
                    PhrasesListView listView = (langsButton.getFromLanguage() == listView1.getLanguage()) ? listView1 : listView2;
                    listView.filterList(text);
                }
            });
            mSearchBox.setOnDialogStatuChangedListener(new OnDialogStatuChangedListener() {
                @Override
                public void changed(DialogPanelBase dialog, boolean isShowing) {
                    onSearchBoxOpenChanged(dialog, isShowing);
                }
            });
        }

        // The same app bar button both opens and closes the search box.
        if (mSearchBox.isOpened()) {
            mSearchBox.hide();
        } else {
            mSearchBox.show(getContentPanel());
        }
    }

    /**
     * Called by the search box whenever it opens or closes; the button shows a cancel symbol while
     * the box is open.
     */
    private void onSearchBoxOpenChanged(DialogPanelBase dialog, boolean isOpened) {

        if (isOpened) {
            getApplicationBar().getItem("search").setSymbol(Symbols.CancelSharp);
            showSoftKeyboard();
        } else {
            getApplicationBar().getItem("search").setSymbol(Symbols.Search);
            // Closing the search box restores both full lists, as the direction may have changed
            // while it was open.
            listView1.unFilterList();
            listView2.unFilterList();

            hideSoftKeyboard();
        }
    }

    private void hideSoftKeyboard() {
        // Without a focused view there is no window token to pass, so the keyboard is left alone.
        if (mActivity.getCurrentFocus() != null) {
            // Hide keyboard.
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void showSoftKeyboard() {
        if (mActivity.getCurrentFocus() != null) {
            // Show keyboard.
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is requested for the search box's text field, not for the focused view
            // that gates the call.
            imm.showSoftInput(mSearchBox.getEditText(), InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void setLanguages(Language language1, Language language2) {

        // The list languages are set before the button's, so any direction callback from the
        // button finds both already in place.
        listView1.setLanguage(language1);
        listView2.setLanguage(language2);

        langsButton.setLanguages(language1, language2);

        // set phrases
        listView2.setVisibility(View.INVISIBLE);
        listView1.setVisibility(View.VISIBLE);

        // Phrases load only once per list; a later call keeps the loaded list and its adapter.
        if (listView1.getPhrases() == null) {
            listView1.setPhrases(DatabaseHelper.getPhrases(mContext, listView1.getLanguage().getCode()));
        }
    }
}
