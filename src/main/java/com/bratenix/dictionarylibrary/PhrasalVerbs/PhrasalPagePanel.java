/*
 * Lists phrasal verbs on a page and looks each one up in the dictionary when tapped. The list is
 * read from an asset the first time the content panel is attached, not in the constructor. A
 * search button on the application bar lazily creates a SearchBox and toggles it. Searches filter
 * the list; opening the box pushes the list below it and shows the keyboard, and closing it
 * restores the margin and the full list and hides the keyboard. A tap resolves the verb through
 * DatabaseHelper with the English and other language and shows it in a reused ResultDialog.
 */
package com.bratenix.dictionarylibrary.PhrasalVerbs;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Common.SearchBox;
import com.bratenix.dictionarylibrary.Controls.OnSearchListener;
import com.bratenix.dictionarylibrary.Controls.ResultDialog;
import com.bratenix.dictionarylibrary.Dictionary.DatabaseHelper;
import com.bratenix.dictionarylibrary.Dictionary.WordContent;
import com.bratenix.eflatoolkit.appBar.IApplicationBarItem;
import com.bratenix.eflatoolkit.appBar.OnAppBarItemClickListener;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.dialog.DialogPanelBase;
import com.bratenix.eflatoolkit.dialog.OnDialogStatuChangedListener;
import com.bratenix.eflatoolkit.helpers.LocalizingHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.panels.PagePanel;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class PhrasalPagePanel extends PagePanel
{
    private final Context mContext;
    private final PhrasalListView mListView;
    private Language mEngLang;
    private Language mOtherLang;
    private SearchBox mSearchBox;
    private ResultDialog mResultDialog;

    private void setLanguages(Language langA, Language langB) {
        // Only langA's code is checked: if it is not "en", langB is taken as English whatever its
        // own code.
        if (langA.getCode().equals("en")) {
            mEngLang = langA;
            mOtherLang = langB;
        }
        else {
            mEngLang = langB;
            mOtherLang = langA;
        }
    }

    public PhrasalPagePanel(Activity activity, String title, Language langA, Language langB) {
        super(activity, title);
        // The application context serves views, assets and system services; the ResultDialog is
        // built with the activity instead.
        mContext = activity.getApplicationContext();

        int px15 = PixelHelper.getPixels(mContext, 15);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 15 dp side margins, converted to pixels for this device.
        lp.setMargins(px15, 0, px15, 0);
        mListView = new PhrasalListView(mContext);
        mListView.setLayoutParams(lp);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes the adapter's current, possibly filtered, list, so the item
                // is the verb shown in that row.
                PhrasalVerb item = (PhrasalVerb)mListView.getAdapter().getItem(position);
                onItemClicked(item);
            }
        });
        getContentPanel().addView(mListView);

        getApplicationBar().addButton(Symbols.Search, LocalizingHelper.getNativeString(mContext, "search"), "search");
        getApplicationBar().setOnAppBarItemClickListener(new OnAppBarItemClickListener() {
            @Override
            public void onClick(IApplicationBarItem applicationBarItem, String tag) {
                if (tag.equals("search")) {
                    // The search box and its listeners are created once, on the first tap, and
                    // reused for every later toggle.
                    if (mSearchBox == null) {
                        mSearchBox = new SearchBox(mContext);
                        mSearchBox.setOnSearchListener(new OnSearchListener() {
                            @Override
                            public void onSearch(SearchBox searchBox, String text, SearchBox.SearchType searchType) {
                                mListView.filterList(text);
                            }
                        });
                        mSearchBox.setOnDialogStatuChangedListener(new OnDialogStatuChangedListener() {
                            @Override
                            public void changed(DialogPanelBase sender, boolean isOpened) {
                                if (isOpened) {
                                    // applicationBarItem is the item from the click that created
                                    // this listener; its symbol switches between cancel and search
                                    // as the box opens and closes.
                                    applicationBarItem.setSymbol(Symbols.CancelSharp);
                                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mListView.getLayoutParams();
                                    // Shifts the list down by the box's measured height so the
                                    // open box sits above the first rows instead of over them.
                                    lp.topMargin = mSearchBox.getMeasuredHeight();
                                    showSoftKeyboard();
                                }
                                else {
                                    applicationBarItem.setSymbol(Symbols.Search);
                                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mListView.getLayoutParams();
                                    lp.topMargin = 0;
                                    // Closing the box brings back every verb, undoing any filter
                                    // applied while it was open.
                                    mListView.unFilterList();
                                    hideSoftKeyboard();
                                }
                            }
                        });
                    }
                    if (mSearchBox.isOpened())
                        mSearchBox.hide();
                    else
                        mSearchBox.show(getContentPanel());
                }
            }
        });

        getContentPanel().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                // Loads once: a successful read leaves a non-null list, while a failed read
                // returns null, sets no adapter, and lets the next attach try again.
                if (mListView.getPhrasalVerbs() == null)
                    mListView.setPhrasalVerbs(readPhrasalVerbs());
            }

            @Override
            public void onViewDetachedFromWindow(View view) {}
        });

        setLanguages(langA, langB);
        loadInterstitialAd();
    }

    private void onItemClicked(PhrasalVerb item) {
        // Nothing happens while either language is unset or the row has no item.
        if (mEngLang == null || mOtherLang == null || item == null)
            return;

        WordContent wordContent = DatabaseHelper.getWordContent(mContext, item.getWord(), mEngLang, mOtherLang);
        // A verb not found in the database opens no dialog.
        if (wordContent == null) return;
        wordContent.setNativeWordTypes();

        // One dialog is created on the first successful lookup and reused for later taps.
        if (mResultDialog == null)
            mResultDialog = new ResultDialog(mActivity);

        mResultDialog.setResult(wordContent);
        mResultDialog.show(getContentPanel());
    }

    private ArrayList<PhrasalVerb> readPhrasalVerbs() {
        ArrayList<PhrasalVerb> phrasalVerbs = new ArrayList<>();
        // Each non-empty line of the asset becomes one PhrasalVerb. Any exception yields null
        // instead of a partial list. The stream is closed either way.
        try (InputStream inputStream = mContext.getAssets().open("Database/phve.mer")) {
            // Bytes are decoded with the platform default charset.
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                if (!line.isEmpty())
                    phrasalVerbs.add(new PhrasalVerb(line));
            }
        } catch (Exception ex) {
            return null;
        }
        return phrasalVerbs;
    }

    private void hideSoftKeyboard() {
        // The keyboard is left alone when the activity has no focused view.
        if(mActivity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager)mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void showSoftKeyboard() {
        if(mActivity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager)mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
            // Requests the keyboard for the search box's text field as an implicit request rather
            // than an explicit user one.
            inputMethodManager.showSoftInput(mSearchBox.getEditText(), InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
