/*
 * Lets the user look up a dictionary word and store it, paired with its most-used meaning, as a
 * training item, or bulk-import saved favorites as training items. Typing refreshes the
 * autocomplete list through setSimilars. Picking a suggestion, pressing Enter or tapping search
 * all end in setWordContent, which fills resultPanel and enables save only when neither side of
 * the pair is already stored. Save and the favorites import both order each pair by the
 * first-language code of a random stored item, so new items follow the orientation of existing
 * ones. The import runs in an AsyncTask that shares the addingCancelled flag with its progress
 * dialog.
 */
package com.bratenix.dictionarylibrary.Training;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Controls.LanguagesButton;
import com.bratenix.dictionarylibrary.Dictionary.DatabaseHelper;
import com.bratenix.dictionarylibrary.Dictionary.Meaning;
import com.bratenix.dictionarylibrary.Dictionary.NativeWordTyper;
import com.bratenix.dictionarylibrary.Dictionary.SearchFilter;
import com.bratenix.dictionarylibrary.Dictionary.WHArrayAdapter;
import com.bratenix.dictionarylibrary.Dictionary.WordContent;
import com.bratenix.dictionarylibrary.Dictionary.WordHeader;
import com.bratenix.dictionarylibrary.Favorites.Favorite;
import com.bratenix.dictionarylibrary.Favorites.FavoritesManager;
import com.bratenix.eflatoolkit.appBar.IApplicationBarItem;
import com.bratenix.eflatoolkit.appBar.OnAppBarItemClickListener;
import com.bratenix.eflatoolkit.buttons.FlatButton;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.dialog.MessageDialog;
import com.bratenix.eflatoolkit.dialog.ToastDialog;
import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.LocalizingHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.panels.PagePanel;
import com.bratenix.eflatoolkit.widget.ProgressViewer;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class AddingPagePanel extends PagePanel {

    /**
     * Training-item store, used both for the duplicate checks (doesExist) and for inserting new
     * pairs.
     */
    private final TrainingDBHelper mTrainingDBHelper;

    private final LanguagesButton languagesButton;
    private final FlatButton btnRemove;
    private final AutoCompleteTextView autoCompleteTextView;
    private final AddingResultPanel resultPanel;

    /**
     * Application context rather than the activity; all views and system services in this panel
     * are created from it.
     */
    private final Context mContext;
    /**
     * Decides whether the current text needs a fresh suggestion list and supplies it, so not every
     * keystroke queries again.
     */
    private final SearchFilter searchFilter;

    /**
     * Written on the UI thread by the dialog's response listener and read in the background loop
     * condition, which stops the import at the next item.
     */
    private boolean addingCancelled = false;

    public AddingPagePanel(Activity activity, String title, Language fromLang, Language toLang) {
        super(activity, title);

        mContext = activity.getApplicationContext();
        NativeWordTyper.makeConstant(mContext);

        searchFilter = new SearchFilter();

        mTrainingDBHelper = new TrainingDBHelper(mContext);

        RelativeLayout.LayoutParams clParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        clParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        languagesButton = new LanguagesButton(mContext);
        // Given an id so the search strip can be laid out BELOW it.
        languagesButton.setId(View.generateViewId());
        languagesButton.setLayoutParams(clParams);
        languagesButton.setLanguages(fromLang, toLang);

        RelativeLayout.LayoutParams etParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        etParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        etParams.addRule(RelativeLayout.CENTER_VERTICAL);

        btnRemove = new FlatButton(mContext);
        btnRemove.setSymbol(Symbols.CancelSharp);
        btnRemove.setLayoutParams(etParams);
        btnRemove.setSize(PixelHelper.getPixels(mContext, 36));
        btnRemove.setPressedBackground(Color.argb(0, 0, 0, 0));
        btnRemove.setPressedForeground(ColorHelper.getAlphaColor(180, Settings.getFontColor()));

        //EditText
        RelativeLayout.LayoutParams stParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The 36dp right margin matches the 36dp size of btnRemove, so typed text does not run
        // under the clear button.
        stParams.setMargins(PixelHelper.getPixels(mContext, 10), 0, PixelHelper.getPixels(mContext, 36), 0);

        autoCompleteTextView = new AutoCompleteTextView(mContext);
        autoCompleteTextView.setLayoutParams(stParams);
        autoCompleteTextView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        autoCompleteTextView.setId(View.generateViewId());
        autoCompleteTextView.setTextColor(Settings.getFontColor());
        autoCompleteTextView.setHighlightColor(ColorHelper.getAlphaColor(150, Settings.getThemeColor()));
        autoCompleteTextView.setSingleLine(true);
        autoCompleteTextView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        autoCompleteTextView.setTextSize(Settings.getFontSize());
        autoCompleteTextView.setHint(LocalizingHelper.getNativeString(mContext, "search") + "...");
        autoCompleteTextView.setHintTextColor(ColorHelper.getAlphaColor(120, Settings.getFontColor()));
        // Dropdown background follows the theme: grey 235 on a light theme, 40 on a dark one.
        autoCompleteTextView.setDropDownBackgroundDrawable(new ColorDrawable(Color.argb(255, Settings.isLightTheme() ? 235 : 40, Settings.isLightTheme() ? 235 : 40, Settings.isLightTheme() ? 235 : 40)));
        // Sets TextView's private cursor drawable resource to 0 through reflection; if the field
        // is missing or inaccessible, the exception is swallowed and the default cursor stays.
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(autoCompleteTextView, 0);
        } catch (Exception e) {

        }

        // SearchTextLayout
        RelativeLayout.LayoutParams slParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        slParams.addRule(RelativeLayout.BELOW, languagesButton.getId());

        RelativeLayout searchLayout = new RelativeLayout(mContext);
        searchLayout.setLayoutParams(slParams);
        // The search strip is drawn slightly darker than the dropdown (230 vs 235 on light, 35 vs
        // 40 on dark).
        searchLayout.setBackgroundColor(Color.argb(255, Settings.isLightTheme() ? 230 : 35, Settings.isLightTheme() ? 230 : 35, Settings.isLightTheme() ? 230 : 35));
        searchLayout.setId(View.generateViewId());
        searchLayout.addView(autoCompleteTextView);
        searchLayout.addView(btnRemove);

        //Result
        RelativeLayout.LayoutParams repParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        repParams.setMargins(0, PixelHelper.getPixels(mContext, 20), 0, 0);
        repParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Relies on searchLayout having been given a generated id above; without it the BELOW rule
        // would have nothing to anchor to.
        repParams.addRule(RelativeLayout.BELOW, searchLayout.getId());

        resultPanel = new AddingResultPanel(mContext);
        resultPanel.setLayoutParams(repParams);

        getContentPanel().addView(languagesButton);
        getContentPanel().addView(searchLayout);
        getContentPanel().addView(resultPanel);

        // The third argument is the key string that onAppBarItemClickListener compares against, so
        // renaming it here also requires changing the listener.
        getApplicationBar().addButton(Symbols.Search, LocalizingHelper.getNativeString(mContext, "search"), "search");
        getApplicationBar().addButton(Symbols.Save, LocalizingHelper.getNativeString(mContext, "save"), "save");
        getApplicationBar().addButton(Symbols.Refresh, LocalizingHelper.getNativeString(mContext, "changeDirection"), "changeDirection");

        getApplicationBar().addMenuItem(Symbols.PlusBig, "Add all favorites", "addFavs");

        getApplicationBar().setOnAppBarItemClickListener(onAppBarItemClickListener);
        // Search stays disabled until the field has text (afterTextChanged). Save stays disabled
        // until setWordContent finds a non-duplicate result.
        getApplicationBar().getItem("search").setEnabled(false);
        getApplicationBar().getItem("save").setEnabled(false);

        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including programmatic ones such as the clear button, so
                // clearing the text also disables search.
                setSimilars();
                getApplicationBar().getItem("search").setEnabled(autoCompleteTextView.getText().length() != 0);
            }
        });

        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View itemView, int position, long id) {
                // The adapter is always a WHArrayAdapter built from WordHeaders in setSimilars,
                // which is why the cast holds.
                WordHeader wordHeader = (WordHeader) listView.getItemAtPosition(position);
                if (wordHeader == null) return;
                setWordContent(DatabaseHelper.getWordContent(mContext, wordHeader));
            }
        });

        autoCompleteTextView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of Enter triggers the search, so one press runs it once;
                // returning true consumes the event and other keys pass through.
                if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    searchWord();
                    return true;
                }

                return false;
            }
        });

        btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires afterTextChanged, which disables the search button again
                // before the keyboard is reopened.
                autoCompleteTextView.setText("");
                showSoftKeyboard();
            }
        });
    }

    /**
     * Only replaces the adapter when the filter reports that new similars are needed and actually
     * returns a list; a null list leaves the previous suggestions in place.
     */
    private void setSimilars() {
        if (searchFilter.canGetNewSimilars(autoCompleteTextView.getText().toString(), languagesButton.getFromLanguage())) {
            ArrayList<WordHeader> wordHeaders = searchFilter.getNewSimilars(mContext, autoCompleteTextView.getText().toString(), languagesButton.getFromLanguage(), languagesButton.getToLanguage());
            if (wordHeaders != null) {
                WHArrayAdapter adapter = new WHArrayAdapter(mContext, android.R.layout.simple_dropdown_item_1line, wordHeaders);
                autoCompleteTextView.setAdapter(adapter);
            }
        }
    }

    /**
     * Shows the result, closes the keyboard and dropdown, then checks for duplicates. A pair
     * counts as existing if the header word is stored under its from-language code, or its
     * most-used meaning is stored under its to-language code. A null result clears the panel and
     * disables save.
     */
    private void setWordContent(WordContent wordContent) {
        resultPanel.setWordContent(wordContent);
        hideSoftKeyboard();
        autoCompleteTextView.dismissDropDown();

        boolean exist = false;

        if (wordContent != null)
            if (mTrainingDBHelper.doesExist(wordContent.getHeader().getFromLanguage().getCode(), wordContent.getHeader().getWord())
                    || mTrainingDBHelper.doesExist(wordContent.getHeader().getToLanguage().getCode(), getMostUsage(wordContent.getMeanings())))
                exist = true;

        // Save is enabled only for a found word that is not already stored; the save handler
        // disables it again after one use.
        getApplicationBar().getItem("save").setEnabled(wordContent != null && !exist);

        if (exist) {
            ToastDialog.show(getAsView(), "This word exists in the database!", Symbols.Exclamation, 3000);
        }
    }

    /**
     * Scans every word of every meaning and keeps the first word with the strictly highest
     * percent, so ties keep the earlier word. For example, meanings [[a 40, b 60], [c 60]] give
     * "b". An empty array, or meanings with no words, give "".
     */
    private String getMostUsage(Meaning[] meanings) {
        String max = "";
        float percent = -1;

        for (int i = 0; i < meanings.length; i++)
            for (int j = 0; j < meanings[i].getWords().length; j++) {
                if (meanings[i].getWords()[j].getPercent() > percent) {
                    percent = meanings[i].getWords()[j].getPercent();
                    max = meanings[i].getWords()[j].getWord();
                }
            }

        return max;
    }

    /**
     * Does nothing when the activity has no focused view, because the window token comes from that
     * view.
     */
    void hideSoftKeyboard() {
        if (mActivity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * The keyboard is requested for the search field, but only when some view in the activity
     * currently holds focus.
     */
    private void showSoftKeyboard() {
        if (mActivity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(autoCompleteTextView, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Normalises the typed text before the dictionary lookup. Empty input returns without touching
     * the result. Otherwise the ends are trimmed and runs of spaces are collapsed, e.g. "  big
     * dog " becomes "big   dog", then "big  dog", then "big dog".
     */
    private void searchWord() {
        String word = autoCompleteTextView.getText().toString();

        if (word.isEmpty())
            return;

        // The trim only runs when a plain space sits at either end, although trim() then also
        // strips other leading or trailing whitespace.
        if (word.startsWith(" ") || word.endsWith(" "))
            word = word.trim();

        while (word.contains("  "))
            word = word.replace("  ", " ");

        setWordContent(DatabaseHelper.getWordContent(mContext, word, languagesButton.getFromLanguage(), languagesButton.getToLanguage()));
    }

    /**
     * Builds a progress dialog that does not auto-hide and shows a cancel button; any response
     * from it sets addingCancelled. The ProgressViewer is appended last to the dialog's main
     * layout because onProgressUpdate finds it as the last child.
     */
    private void addFavs() {
        final MessageDialog messageDialog = MessageDialog.getToastBox(mContext, "Please wait.", "Favorites are adding to the wordlist.");
        messageDialog.setCanAutoHide(false);
        messageDialog.show(getAsView());
        messageDialog.setCancelButtonVisibility(View.VISIBLE);

        int sizeM = PixelHelper.getPixels(mContext, 10);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The bar is 20dp high (twice sizeM) with 10dp side and bottom margins.
        params.height = sizeM * 2;
        params.setMargins(sizeM, 0, sizeM, sizeM);

        ProgressViewer progressViewer = new ProgressViewer(mContext);
        progressViewer.setFrontColor(Color.argb(255, 255, 255, 255));
        progressViewer.setBackColor(Color.argb(170, 240, 240, 240));
        progressViewer.setTextColor(Color.argb(240, 30, 30, 30));
        progressViewer.setLayoutParams(params);

        messageDialog.getMainLayout().addView(progressViewer);

        messageDialog.setOnResponseListeners(new MessageDialog.OnResponseListener() {
            @Override
            public void respose(MessageDialog messageDialog, MessageDialog.ButtonMode buttonMode) {
                addingCancelled = true;
            }
        });

        addFavs(messageDialog);
    }

    private void addFavs(final MessageDialog messageDialog) {
        // Computed on the UI thread before the task starts. Whichever side of a favorite matches
        // this code becomes word1/langCode1, matching the orientation used by save.
        final String cLang = mTrainingDBHelper.getRandomItem(false, 0).getLangCode1();
        final FavoritesManager favsMan = new FavoritesManager(mContext);
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                // Favorites stored under both of the button's current language codes are merged
                // into one list.
                ArrayList<Favorite> favorites = favsMan.getFavs(languagesButton.getFromLanguage().getCode());
                favorites.addAll(favsMan.getFavs(languagesButton.getToLanguage().getCode()));

                // Progress is published before each item as the share of items already started;
                // e.g. item 3 of 12 reports 25.
                for (int i = 0; i < favorites.size() && !addingCancelled; i++) {
                    publishProgress((int) (i * 100f / favorites.size()));

                    try {
                        Favorite favorite = favorites.get(i);
                        String favFrom = Language.getAsLanguage(favorite.getFromLanguage()).getCode();
                        String favTo = Language.getAsLanguage(favorite.getToLanguage()).getCode();

                        // Skips a favorite whose word is already stored under its from code, or
                        // which has a meaning already stored under its to code. When there is no
                        // meaning, only the word check applies here.
                        if (!mTrainingDBHelper.doesExist(favFrom, favorite.getWord()) && (favorite.getMeaning() == null || !mTrainingDBHelper.doesExist(favTo, favorite.getMeaning()))) {
                            if (favorite.getMeaning() != null) {
                                TrainingItem item = new TrainingItem();
                                // When cLang equals the favorite's from code the favorite's own
                                // order is kept; in every other case, including a cLang that
                                // matches neither side, the pair is swapped.
                                item.setLangCode1(cLang.equals(favFrom) ? favFrom : favTo);
                                item.setLangCode2(cLang.equals(favFrom) ? favTo : favFrom);
                                item.setWord1(cLang.equals(favFrom) ? favorite.getWord() : favorite.getMeaning());
                                item.setWord2(cLang.equals(favFrom) ? favorite.getMeaning() : favorite.getWord());

                                mTrainingDBHelper.add(item);
                            } else {
                                // A favorite without a stored meaning is looked up in the
                                // dictionary and paired with its most-used meaning. If the lookup
                                // finds nothing, the favorite is skipped.
                                WordContent wContent = DatabaseHelper.getWordContent(mContext, favorite.getWord(), Language.getAsLanguage(favorite.getFromLanguage()), Language.getAsLanguage(favorite.getToLanguage()));
                                if (wContent != null) {
                                    TrainingItem item = new TrainingItem();
                                    item.setLangCode1(cLang.equals(wContent.getHeader().getFromLanguage().getCode()) ? wContent.getHeader().getFromLanguage().getCode() : wContent.getHeader().getToLanguage().getCode());
                                    item.setLangCode2(cLang.equals(wContent.getHeader().getFromLanguage().getCode()) ? wContent.getHeader().getToLanguage().getCode() : wContent.getHeader().getFromLanguage().getCode());
                                    item.setWord1(cLang.equals(wContent.getHeader().getFromLanguage().getCode()) ? wContent.getHeader().getWord() : getMostUsage(wContent.getMeanings()));
                                    item.setWord2(cLang.equals(wContent.getHeader().getFromLanguage().getCode()) ? getMostUsage(wContent.getMeanings()) : wContent.getHeader().getWord());

                                    mTrainingDBHelper.add(item);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A failure on one favorite is logged with its index, and the loop
                        // continues with the next one.
                        Log.e("AddingPage", "doInBackground: for- " + String.valueOf(i), e);
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Object obj) {
                // Runs on the UI thread after the loop ends, whether it finished or was cancelled,
                // and closes the progress dialog.
                if (messageDialog != null)
                    messageDialog.hide();
            }

            @Override
            protected void onProgressUpdate(Object[] values) {
                if (values.length > 0) {
                    // Depends on addFavs() having added the ProgressViewer as the last child of
                    // the dialog's main layout.
                    View view = messageDialog.getMainLayout().getChildAt(messageDialog.getMainLayout().getChildCount() - 1);
                    if (view instanceof ProgressViewer) {
                        ProgressViewer progressViewer = (ProgressViewer) view;
                        // publishProgress received an int, so the value arrives here boxed as an
                        // Integer.
                        progressViewer.setPercent((Integer) values[0]);

                    }
                }

                super.onProgressUpdate(values);
            }
        }.execute();
    }

    /**
     * Dispatches on the key strings registered with the application bar in the constructor.
     */
    private OnAppBarItemClickListener onAppBarItemClickListener = new OnAppBarItemClickListener() {
        @Override
        public void onClick(IApplicationBarItem iApplicationBarItem, String key) {
            if (key.equals("search")) {
                searchWord();
            } else if (key.equals("save")) {
                // Disabled before saving so the same result cannot be stored twice; it becomes
                // enabled again only through setWordContent.
                iApplicationBarItem.setEnabled(false);

                if (resultPanel.getWordContent() != null) {
                    // A random stored item's first-language code decides which side of the header
                    // becomes word1. If it matches the header's from language, the word comes
                    // first; otherwise the most-used meaning comes first.
                    String fromDB = mTrainingDBHelper.getRandomItem(false, 0).getLangCode1();
                    WordContent wordContent = resultPanel.getWordContent();

                    final TrainingItem trainingItem = new TrainingItem();
                    trainingItem.setLangCode1((fromDB.equals(wordContent.getHeader().getFromLanguage().getCode()) ? wordContent.getHeader().getFromLanguage() : wordContent.getHeader().getToLanguage()).getCode());
                    trainingItem.setLangCode2((fromDB.equals(wordContent.getHeader().getFromLanguage().getCode()) ? wordContent.getHeader().getToLanguage() : wordContent.getHeader().getFromLanguage()).getCode());
                    trainingItem.setWord1(fromDB.equals(wordContent.getHeader().getFromLanguage().getCode()) ? wordContent.getHeader().getWord() : getMostUsage(wordContent.getMeanings()));
                    trainingItem.setWord2(fromDB.equals(wordContent.getHeader().getFromLanguage().getCode()) ? getMostUsage(wordContent.getMeanings()) : wordContent.getHeader().getWord());

                    mTrainingDBHelper.add(trainingItem);

                    // The toast shows the pair in its stored order, word1 then word2.
                    ToastDialog.show(getAsView(), "Saved : " + trainingItem.getWord1() + " - " + trainingItem.getWord2(), Symbols.Save);
                }
            } else if (key.equals("changeDirection")) {
                // Only the button is told to change direction; the shown result and the
                // suggestions stay until the next edit or search.
                languagesButton.changeDirection();
            } else if (key.equals("addFavs")) {
                // Disabled before the import starts so a second import cannot be launched from the
                // menu while the first is running.
                iApplicationBarItem.setEnabled(false);
                addFavs();
            }
        }
    };

    /**
     * Shows the looked-up word above its most-used meaning, both centered. It also keeps the
     * WordContent that the save handler reads back.
     */
    private class AddingResultPanel extends LinearLayout {

        private final TextView mTextWord, mTextMeaning;
        private WordContent mWordContent;

        /**
         * A null content blanks both lines, and getWordContent then returns null, which makes save
         * do nothing.
         */
        public void setWordContent(WordContent wordContent) {
            mWordContent = wordContent;

            if (wordContent == null) {
                mTextWord.setText("");
                mTextMeaning.setText("");
            } else {
                mTextWord.setText(wordContent.getHeader().getWord());
                mTextMeaning.setText(getMostUsage(wordContent.getMeanings()));
            }
        }

        public WordContent getWordContent() {
            return this.mWordContent;
        }

        public AddingResultPanel(Context context) {
            super(context);

            setOrientation(LinearLayout.VERTICAL);

            LinearLayout.LayoutParams wordParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            wordParams.gravity = Gravity.CENTER_HORIZONTAL;

            mTextWord = new TextView(context);
            mTextWord.setTextColor(Settings.getFontColor());
            // The word is drawn 3 units above the base font size; the meaning is drawn 1 unit
            // above it and slightly transparent.
            mTextWord.setTextSize(Settings.getFontSize() + 3);
            mTextWord.setLayoutParams(wordParams);

            LinearLayout.LayoutParams meaningParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            meaningParams.setMargins(0, PixelHelper.getPixels(context, 10), 0, 0);
            meaningParams.gravity = Gravity.CENTER_HORIZONTAL;

            mTextMeaning = new TextView(context);
            mTextMeaning.setTextColor(ColorHelper.getAlphaColor(225, Settings.getFontColor()));
            mTextMeaning.setTextSize(Settings.getFontSize() + 1);
            mTextMeaning.setLayoutParams(meaningParams);

            addView(mTextWord);
            addView(mTextMeaning);
        }
    }
}
