/*
 * Builds and runs a dictionary lookup page: a language-direction button, a single-line search box
 * with a clear button and a suggestion dropdown, a result panel, and an application bar. Typing
 * feeds setSimilars, which refreshes the dropdown through SearchFilter. Enter, the search item,
 * speech input and in-panel actions all end in searchWord, and every lookup result goes through
 * setWordContent. setWordContent fills the result panel, updates which bar items are enabled, and
 * records history and per-language usage counts. The constructor reads those counts to pick the
 * starting direction.
 */
package com.bratenix.dictionarylibrary.Dictionary;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Classes.MediaPlayerHelper;
import com.bratenix.dictionarylibrary.Controls.ButtonStates;
import com.bratenix.dictionarylibrary.Controls.LanguagesButton;
import com.bratenix.dictionarylibrary.Controls.MainMenu;
import com.bratenix.dictionarylibrary.Controls.OnButtonClickListener;
import com.bratenix.dictionarylibrary.Controls.OnOtherLangButtonClickListener;
import com.bratenix.dictionarylibrary.Controls.OnSuggestionClickedListener;
import com.bratenix.dictionarylibrary.Controls.ResultPanel;
import com.bratenix.dictionarylibrary.Controls.TextViewer;
import com.bratenix.dictionarylibrary.Favorites.DicHistoryManager;
import com.bratenix.dictionarylibrary.Favorites.Favorite;
import com.bratenix.dictionarylibrary.Favorites.FavoritesManager;
import com.bratenix.eflatoolkit.appBar.IApplicationBarItem;
import com.bratenix.eflatoolkit.appBar.OnAppBarItemClickListener;
import com.bratenix.eflatoolkit.buttons.FlatButton;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.dialog.MessageDialog;
import com.bratenix.eflatoolkit.dialog.SpeechDialog;
import com.bratenix.eflatoolkit.dialog.ToastDialog;
import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.LocalizingHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.panels.PagePanel;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class DictionaryPagePanel extends PagePanel {

    /**
     * Application context, used for database, settings and favorites calls. Activity-only work
     * such as starting activities or asking for permissions goes through mActivity.
     */
    private final Context mContext;
    private final AutoCompleteTextView autoCompleteTextView;
    private final ResultPanel resultPanel;
    /**
     * Decides when the typed text calls for a fresh suggestion list and fetches it; setSimilars is
     * its only user.
     */
    private final SearchFilter searchFilter;
    /**
     * Second language passed to the constructor. setWordContent compares each result's source
     * language with it to decide which usage counter to bump.
     */
    private final Language mLang2;
    private final LanguagesButton languagesButton;
    private final FlatButton btnRemove;
    /**
     * Fired when the lookup direction flips. The dropdown is rebuilt for the new source language,
     * and "listen" is enabled only when a result is shown and speech supports the new
     * from-language, not the result's own language.
     */
    private LanguagesButton.LBDirectionChangedListener langsBtnDirectionChanged = new LanguagesButton.LBDirectionChangedListener() {
        @Override
        public void onChanged(Language fromLang, Language toLang) {
            setSimilars();
            getApplicationBar().getItem("listen").setEnabled(MediaPlayerHelper.isSupported(fromLang.getCode())
                    && resultPanel.getResult() != null);
        }
    };

    /**
     * Handles the action buttons inside result entries; the view is a TextViewer and the state
     * says which action was pressed. Translate and Detail take their language from the entry's own
     * source language, not from the current direction.
     */
    private OnButtonClickListener buttonClickedListener = new OnButtonClickListener() {
        @Override
        @SuppressLint("NewApi")
        public void onClick(View view, FlatButton button, ButtonStates state) {
            TextViewer tv = (TextViewer) view;

            if (tv == null) return;

            if (state == ButtonStates.Copy) {
                ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label is the word of the shown result, or an empty label when no result
                // is shown; the clip text is the entry's text.
                ClipData clip = ClipData.newPlainText(resultPanel.getResult() != null ? resultPanel.getResult().getHeader().getWord() : "", tv.getText());
                clipboard.setPrimaryClip(clip);
                ToastDialog.show(getAsView(), "Copied to clipboard : " + tv.getText(), Symbols.Copy);
            } else if (state == ButtonStates.Spech) {
                MediaPlayerHelper.speak(getContentPanel(), tv.getText(), tv.getSourceLanguage().getCulture());
            } else if (state == ButtonStates.Share) {
                Intent theIntent = new Intent();
                theIntent.setAction(Intent.ACTION_SEND);
                theIntent.putExtra(Intent.EXTRA_TEXT, tv.getText());
                theIntent.setType("text/plain");
                mActivity.startActivity(Intent.createChooser(theIntent, "Share to..."));
            } else if (state == ButtonStates.Translate) {
                // Switches the direction so the entry's language becomes the source, fills the box
                // with the entry, puts the cursor at the end and looks it up. For example, an
                // English entry in a Turkish result is searched as an English word.
                languagesButton.changeDirection(tv.getSourceLanguage().getCode());

                autoCompleteTextView.setText(tv.getText());
                autoCompleteTextView.setSelection(tv.getText().length());

                searchWord();
            } else if (state == ButtonStates.Detail) {
                // Opens a companion dictionary app through a custom URI scheme: "tr" source text
                // goes to the Turkish one, anything else to the English one, with the word as a
                // query parameter.
                Uri uri = Uri.parse("bratenix://" + (tv.getSourceLanguage().getCode().equals("tr") ? "turdictionary" : "engdictionary") + "?word=" + tv.getText());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    mActivity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    MessageDialog messageDialog = new MessageDialog(mContext);
                    messageDialog.setTitle("The app is not installed!");
                    messageDialog.setMessage("Do you want to download the app from Google Play?");
                    messageDialog.setOnResponseListeners(new MessageDialog.OnResponseListener() {
                        @Override
                        public void respose(MessageDialog messageDialog, MessageDialog.ButtonMode buttonMode) {
                            if (buttonMode == MessageDialog.ButtonMode.OK) {
                                try {
                                    mActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id=com.bratenix." + (tv.getSourceLanguage().getCode().equals("tr") ? "turdictionary" : "engdictionary"))));
                                } catch (ActivityNotFoundException anfe2) {
                                    ToastDialog.show(getAsView(), "No Play Store installed on device", Symbols.Exclamation);
                                }
                            }
                        }
                    });
                    messageDialog.show(getAsView());
                } catch (Exception e) {
                    Log.e("Navigate", "onClick: ", e);
                }
            }
        }
    };

    /**
     * A suggestion tap clears the box first; the text watcher then disables "search" and hides the
     * clear button. The word is loaded with the header's own languages.
     */
    private OnSuggestionClickedListener suggestionClickedListener = new OnSuggestionClickedListener() {
        @Override
        public void onClick(View view, WordHeader header) {
            autoCompleteTextView.setText("");
            setWordContent(DatabaseHelper.getWordContent(mContext, header.getWord(), header.getFromLanguage(), header.getToLanguage()));
        }
    };

    /**
     * The other-language button shows the word found in the reverse direction. The direction is
     * switched first so the bar state and dropdown follow the result's language, then the content
     * is loaded.
     */
    private OnOtherLangButtonClickListener otherLangButtonClickListener = new OnOtherLangButtonClickListener() {
        @Override
        public void onClick(WordHeader header) {
            languagesButton.changeDirection(header.getFromLanguage().getCode());
            setWordContent(DatabaseHelper.getWordContent(mContext, header));
        }
    };

    /**
     * Created on the first speech request and reused afterwards, so its result listener is set
     * only once.
     */
    private SpeechDialog mSpeechDialog;

    private OnAppBarItemClickListener onAppBarItemClickListener = new OnAppBarItemClickListener() {
        @Override
        public void onClick(IApplicationBarItem item, String name) {
            // Items are matched by the names given when they were added in the constructor.
            if (name.equals("search")) {
                searchWord();
            } else if (name.equals("listen")) {
                if (resultPanel.getResult() != null) {
                    MediaPlayerHelper.speak(getContentPanel(), resultPanel.getResult()
                            .getHeader().getWord(), resultPanel.getResult()
                            .getHeader().getFromLanguage().getCulture());
                }
            } else if (name.equals("addFav")) {
                // Disabled at once so the same result cannot be added twice; setWordContent
                // enables it again only for a result not already in favorites.
                item.setEnabled(false);
                if (resultPanel.getResult() != null) {
                    FavoritesManager.add(mContext, Favorite.getAsFavorite(resultPanel.getResult()));
                    ToastDialog.show(getAsView(), "Added to favorites : "
                            + resultPanel.getResult().getHeader().getWord(), Symbols.Star);
                }
            } else if (name.equals("changeDirection")) {
                languagesButton.changeDirection();
            } else if (name.equals("speech")) {
                // From Android M on, the microphone permission must be granted at runtime. Without
                // it the dialog is not opened; the user sees either an explanation or the system
                // prompt with request code 1, and must press the item again after granting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity,
                            Manifest.permission.RECORD_AUDIO)) {
                        MessageDialog.display(getAsView(), "Speech recognition needs permission to use the microphone.",
                                "Please go to \nphone settings->applications->this app settings->permissions->on microphone access");
                    } else {
                        ActivityCompat.requestPermissions(mActivity,
                                new String[]{Manifest.permission.RECORD_AUDIO},
                                1);
                    }
                    return;
                }

                if (mSpeechDialog == null) {
                    mSpeechDialog = new SpeechDialog(mActivity);
                    mSpeechDialog.setOnResultListener(new SpeechDialog.OnResultListener() {
                        @Override
                        public void onResult(boolean success, String message) {
                            // A successful recognition fills the box, moves the cursor to the end
                            // and searches, the same path as typing and pressing Enter.
                            if (success) {
                                autoCompleteTextView.setText(message);
                                autoCompleteTextView.setSelection(message.length());
                                searchWord();
                            }
                        }
                    });
                }
                mSpeechDialog.show(getContentPanel(), languagesButton.getFromLanguage().getCode());
            } else if (name.equals("favorites")) {
                // Favorites and history reopen this same activity class with a page id extra
                // rather than switching pages in place.
                Intent intent = new Intent(mContext, mActivity.getClass());
                intent.putExtra("pageId", MainMenu.FAVORITES);
                mActivity.startActivity(intent);
            } else if (name.equals("history")) {
                Intent intent = new Intent(mContext, mActivity.getClass());
                intent.putExtra("pageId", MainMenu.DICHISTORIES);
                mActivity.startActivity(intent);
            }
        }
    };

    /**
     * Order matters here. The views are created before the application bar items are added and
     * before the listeners that use those items are attached. The direction is set only after all
     * of this is wired, and a search from the launch intent runs last.
     */
    public DictionaryPagePanel(Activity activity, String pagename, Language lang1, Language lang2) {
        super(activity, pagename);

        mContext = activity.getApplicationContext();


        // This lookup-based prefill runs before any WordContent is created; setWordContent later
        // calls setNativeWordTypes on each result.
        NativeWordTyper.makeConstant(mContext);
        searchFilter = new SearchFilter();
        mLang2 = lang2;

        RelativeLayout.LayoutParams langsBtnLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        langsBtnLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        languagesButton = new LanguagesButton(mContext);
        languagesButton.setId(View.generateViewId());
        languagesButton.setLayoutParams(langsBtnLayoutParams);
        languagesButton.setDirectionChangedListener(langsBtnDirectionChanged);


        RelativeLayout.LayoutParams btnRemovelayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        btnRemovelayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btnRemovelayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        btnRemove = new FlatButton(mContext);
        btnRemove.setSymbol(Symbols.CancelSharp);
        btnRemove.setLayoutParams(btnRemovelayoutParams);
        // The 36 dp button size matches the 36 dp right margin of the search box, so the text
        // never runs under the clear button.
        btnRemove.setSize(PixelHelper.getPixels(mContext, 36));
        btnRemove.setPressedBackground(Color.TRANSPARENT);
        btnRemove.setPressedForeground(ColorHelper.getAlphaColor(180, Settings.getFontColor()));
        // The clear button starts hidden and afterTextChanged shows it only while the box holds
        // text.
        btnRemove.setVisibility(View.INVISIBLE);
        btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoCompleteTextView.setText("");
                // Focus is taken before showSoftKeyboard, which does nothing while no view has
                // focus.
                if (!autoCompleteTextView.hasFocus()) autoCompleteTextView.requestFocus();
                showSoftKeyboard();
            }
        });


        RelativeLayout.LayoutParams acTextLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        acTextLayoutParams.setMargins(PixelHelper.getPixels(mContext, 10),
                0, PixelHelper.getPixels(mContext, 36), 0);

        autoCompleteTextView = new AutoCompleteTextView(mContext);
        autoCompleteTextView.setLayoutParams(acTextLayoutParams);
        autoCompleteTextView.setBackgroundColor(Color.TRANSPARENT);
        autoCompleteTextView.setId(View.generateViewId());
        autoCompleteTextView.setTextColor(Settings.getFontColor());
        autoCompleteTextView.setHighlightColor(ColorHelper.getAlphaColor(150, Settings.getThemeColor()));
        autoCompleteTextView.setSingleLine(true);
        // Sets the keyboard's action key to a search icon; the lookup itself is triggered by the
        // Enter key listener below.
        autoCompleteTextView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        autoCompleteTextView.setTextSize(Settings.getFontSize());
        autoCompleteTextView.setHint(LocalizingHelper.getNativeString(mContext, "search") + "...");
        autoCompleteTextView.setHintTextColor(ColorHelper.getAlphaColor(120, Settings.getFontColor()));
        // The suggestion dropdown is opaque gray and follows the theme: a light theme gives
        // argb(255, 235, 235, 235), a dark one argb(255, 40, 40, 40).
        int suggColor = Settings.isLightTheme() ? 235 : 40;
        autoCompleteTextView.setDropDownBackgroundDrawable(new ColorDrawable(Color.argb(255, suggColor, suggColor, suggColor)));
        // Clear the cursor drawable so the cursor takes the text color
        try {
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            field.set(autoCompleteTextView, 0);
        } catch (Exception e) {
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, languagesButton.getId());

        RelativeLayout acLayout = new RelativeLayout(mContext);
        acLayout.setLayoutParams(layoutParams);
        // The search strip is a slightly darker gray than the dropdown: 230 in a light theme, 35
        // in a dark one.
        int bc = Settings.isLightTheme() ? 230 : 35;
        acLayout.setBackgroundColor(Color.argb(255, bc, bc, bc));
        acLayout.setId(View.generateViewId());
        acLayout.addView(autoCompleteTextView);
        acLayout.addView(btnRemove);


        RelativeLayout.LayoutParams resultLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        resultLayoutParams.addRule(RelativeLayout.BELOW, acLayout.getId());

        resultPanel = new ResultPanel(mContext);
        resultPanel.setLayoutParams(resultLayoutParams);

        // The language button appears only when settings enable it. Without it, searchWord and
        // setSimilars search both directions instead of one.
        if (Settings.hasLangsBtn()) getContentPanel().addView(languagesButton);
        getContentPanel().addView(acLayout);
        getContentPanel().addView(resultPanel);


        getApplicationBar().addButton(Symbols.Search, LocalizingHelper.getNativeString(mContext, "search"), "search");
        getApplicationBar().addButton(Symbols.Sound, LocalizingHelper.getNativeString(mContext, "listen"), "listen");
        getApplicationBar().addButton(Symbols.Microphone, LocalizingHelper.getNativeString(mContext, "speech"), "speech");
        getApplicationBar().addButton(Symbols.Star, LocalizingHelper.getNativeString(mContext, "addFav"), "addFav");
        if (Settings.hasLangsBtn())
            getApplicationBar().addButton(Symbols.Refresh, LocalizingHelper.getNativeString(mContext, "changeDirection"), "changeDirection");
        getApplicationBar().addMenuItem(Symbols.Star, LocalizingHelper.getNativeString(mContext, "favorites"), "favorites");
        getApplicationBar().addMenuItem(Symbols.Clock, LocalizingHelper.getNativeString(mContext, "history"), "history");
        getApplicationBar().setOnAppBarItemClickListener(onAppBarItemClickListener);
        // "search", "listen" and "addFav" start disabled. The text watcher and setWordContent turn
        // them on once there is text or a result.
        getApplicationBar().getItem("search").setEnabled(false);
        getApplicationBar().getItem("listen").setEnabled(false);
        getApplicationBar().getItem("addFav").setEnabled(false);

        resultPanel.setOnSuggestionClickedListener(suggestionClickedListener);
        resultPanel.setOnButtonClickListener(buttonClickedListener);
        resultPanel.setOnOtherLangBtnClickListener(otherLangButtonClickListener);

        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // After every edit the dropdown is refreshed, "search" is enabled only for non-empty
            // text, and the clear button is shown only for non-empty text.
            @Override
            public void afterTextChanged(Editable s) {
                setSimilars();
                getApplicationBar().getItem("search").setEnabled(autoCompleteTextView.getText().length() != 0);
                btnRemove.setVisibility(autoCompleteTextView.getText().length() == 0 ? View.INVISIBLE : View.VISIBLE);
            }
        });

        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dropdown items come from the WHArrayAdapter built in setSimilars, so each item
                // is a WordHeader that carries its own languages.
                WordHeader headerSelected = (WordHeader) parent.getItemAtPosition(position);
                if (headerSelected == null) return;
                setWordContent(DatabaseHelper.getWordContent(mContext, headerSelected));
            }
        });

        autoCompleteTextView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key release is handled and consumed. Any other key event returns false,
                // so the text field still processes typing normally.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    searchWord();
                    return true;
                }
                return false;
            }
        });

        // The starting direction favors the language looked up more often. If the second-language
        // counter is higher, lang2 becomes the source; ties keep lang1 first.
        if (Settings.getSecLangCount() > Settings.getFirstLangCount()) {
            languagesButton.setLanguages(lang2, lang1);
        } else {
            languagesButton.setLanguages(lang1, lang2);
        }

        // A "word" extra in the launching intent is looked up right away, after the direction has
        // been set.
        String word = mActivity.getIntent().getStringExtra("word");
        if (word != null) {
            autoCompleteTextView.setText(word);
            searchWord();
        }

        loadInterstitialAd();
    }

    /**
     * Rebuilds the suggestion dropdown for the current text. With the language button, suggestions
     * follow the chosen direction only; without it, getAllNewSimilars is used. SearchFilter
     * decides whether a fetch is needed. A null list keeps the previous adapter, so the dropdown
     * does not go blank.
     */
    private void setSimilars() {
        if (Settings.hasLangsBtn()) {
            if (searchFilter.canGetNewSimilars(autoCompleteTextView.getText().toString(),
                    languagesButton.getFromLanguage())) {
                ArrayList<WordHeader> headers = searchFilter.getNewSimilars(mContext,
                        autoCompleteTextView.getText().toString(),
                        languagesButton.getFromLanguage(),
                        languagesButton.getToLanguage());
                if (headers != null) {
                    WHArrayAdapter arrayAdapter = new WHArrayAdapter(mContext,
                            android.R.layout.simple_dropdown_item_1line, headers);
                    autoCompleteTextView.setAdapter(arrayAdapter);
                }
            }
        } else {
            if (searchFilter.canGetNewSimilars(autoCompleteTextView.getText().toString())) {
                ArrayList<WordHeader> headers = searchFilter.getAllNewSimilars(mContext,
                        autoCompleteTextView.getText().toString(),
                        languagesButton.getFromLanguage(),
                        languagesButton.getToLanguage());
                if (headers != null) {
                    WHArrayAdapter arrayAdapter = new WHArrayAdapter(mContext,
                            android.R.layout.simple_dropdown_item_1line, headers);
                    autoCompleteTextView.setAdapter(arrayAdapter);
                }
            }
        }
    }

    /**
     * Shows a lookup result, or clears the panel when wc is null, and syncs the bar items with it.
     * Each non-null result also goes into history and bumps a usage counter. The counter is the
     * second-language one when the result's source is mLang2, otherwise the first-language one;
     * the constructor compares these counters to pick the next starting direction.
     */
    private void setWordContent(WordContent wc) {
        if (wc != null) wc.setNativeWordTypes();
        resultPanel.setResult(wc);
        // The keyboard and dropdown are closed so the result panel is not covered.
        hideSoftKeyboard();
        autoCompleteTextView.dismissDropDown();
        // "listen" needs a result whose source language MediaPlayerHelper supports. "addFav" needs
        // a result not yet saved under its source language and word.
        getApplicationBar().getItem("listen").setEnabled(wc != null
                && MediaPlayerHelper.isSupported(wc.getHeader().getFromLanguage().getCode()));
        getApplicationBar().getItem("addFav").setEnabled(wc != null && !FavoritesManager.doesExist(mContext,
                wc.getHeader().getFromLanguage().getCode(),
                wc.getHeader().getWord()));
        if (wc != null) {
            DicHistoryManager.add(mContext, Favorite.getAsFavorite(wc));
            if (mLang2.getCode().equals(wc.getHeader().getFromLanguage().getCode()))
                Settings.addSecLangCount();
            else Settings.addFirstLangCount();
        }
    }

    /**
     * The keyboard is hidden through the window token of whichever view has focus; with nothing
     * focused there is no token and nothing to hide.
     */
    private void hideSoftKeyboard() {
        if (mActivity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) mContext
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(mActivity.getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void showSoftKeyboard() {
        if (mActivity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) mContext
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(autoCompleteTextView, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Normalizes the typed text and looks it up. When nothing is found, the panel shows the word
     * with suggestions instead. Empty text does nothing.
     */
    private void searchWord() {
        String word = autoCompleteTextView.getText().toString();
        if (!word.isEmpty()) {
            // Edge spaces are removed, then each pass halves runs of spaces. For example, " big
            // dog " becomes "big   dog", then "big  dog" (the first two of the three spaces become
            // one), then "big dog".
            if (word.startsWith(" ") || word.endsWith(" ")) {
                word = word.trim();
            }
            // Collapse runs of spaces into single spaces
            while (word.contains("  ")) {
                word = word.replace("  ", " ");
            }
            // With the language button, only the chosen direction is searched. setWordContent runs
            // even for a miss so the old result is cleared. After that the word, same-direction
            // suggestions and a button for the reverse-direction match are added.
            if (Settings.hasLangsBtn()) {
                WordContent wc = DatabaseHelper.getWordContent(mContext, word,
                        languagesButton.getFromLanguage(),
                        languagesButton.getToLanguage());
                setWordContent(wc);
                if (wc == null) {
                    resultPanel.SetWord(word);
                    resultPanel.SetSuggestions(DatabaseHelper.getWordHeaders(mContext, word,
                            languagesButton.getFromLanguage(),
                            languagesButton.getToLanguage()));
                    resultPanel.AddOtherLangButton(DatabaseHelper.getWordHeader(mContext, word,
                            languagesButton.getToLanguage(),
                            languagesButton.getFromLanguage()));
                }
            } else {
                WordContent wc = DatabaseHelper.getWordContent(mContext, word,
                        languagesButton.getFromLanguage(),
                        languagesButton.getToLanguage());
                if (wc != null) {
                    setWordContent(wc);
                    resultPanel.AddOtherLangButton(DatabaseHelper.getWordHeader(mContext, word,
                            languagesButton.getToLanguage(),
                            languagesButton.getFromLanguage()));
                } else {
                    wc = DatabaseHelper.getWordContent(mContext, word,
                            languagesButton.getToLanguage(),
                            languagesButton.getFromLanguage());
                    setWordContent(wc);
                    // Both directions missed, so suggestions from both are merged. If the forward
                    // list is null the reverse list is used as is; otherwise the reverse list is
                    // appended to the forward one. The result may still be null when both are
                    // null.
                    if (wc == null) {
                        resultPanel.SetWord(word);
                        ArrayList<WordHeader> headers1 = DatabaseHelper.getWordHeaders(mContext, word,
                                languagesButton.getFromLanguage(),
                                languagesButton.getToLanguage());
                        ArrayList<WordHeader> headers2 = DatabaseHelper.getWordHeaders(mContext, word,
                                languagesButton.getToLanguage(),
                                languagesButton.getFromLanguage());
                        if (headers1 == null) headers1 = headers2;
                        else if (headers2 != null) headers1.addAll(headers2);
                        resultPanel.SetSuggestions(headers1);
                    }
                }
            }
        }
    }
}
