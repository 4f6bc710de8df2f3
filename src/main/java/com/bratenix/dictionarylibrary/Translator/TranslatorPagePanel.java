/*
 * Builds a translator page with a direction button, a text input with a clear button, a scrolling
 * panel of results, and app-bar actions for translate, listen, speech input, swapping direction
 * and history. Typed, spoken or passed-in text goes through translate() to a single
 * TranslateDownloader. Its completion listener calls setResult, which parses the JSON, adds one
 * TextViewer per translation, bumps a per-language counter and stores the entry in history. The
 * "translate" bar item is disabled when a request starts from a tap, and re-enabled on an error or
 * an empty parse. The text watcher also enables or disables it whenever the input changes.
 */
package com.bratenix.dictionarylibrary.Translator;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Classes.MediaPlayerHelper;
import com.bratenix.dictionarylibrary.Controls.ButtonStates;
import com.bratenix.dictionarylibrary.Controls.LanguagesButton;
import com.bratenix.dictionarylibrary.Controls.OnButtonClickListener;
import com.bratenix.dictionarylibrary.Controls.TextViewer;
import com.bratenix.dictionarylibrary.Histories.HistoriesManager;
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

/**
 * Page whose whole view tree and app bar are built in the constructor; mActivity,
 * getContentPanel() and getApplicationBar() are not declared here and come from PagePanel.
 */
public class TranslatorPagePanel extends PagePanel {
    /**
     * Application context, used to create every view and to look up system services;
     * activity-bound work such as starting intents goes through mActivity instead.
     */
    private final Context mContext;
    /**
     * Compared by code in setResult to decide which usage counter to increment, and in the
     * constructor to order the two languages.
     */
    private final Language mLang2;
    private final LanguagesButton languagesButton;
    private final EditText mTxtView;
    private final FlatButton btnRemove;
    private final LinearLayout resultPanel;
    /**
     * One downloader serves every request; each finished download is routed to setResult through
     * onDownloadCompletedListener.
     */
    private final TranslateDownloader mTranslateDownloader;
    /**
     * Created lazily on the first "speech" tap, then reused so its result listener is attached
     * only once.
     */
    private SpeechDialog mSpeechDialog;
    /**
     * On every direction change, "listen" is enabled only when the new source language is
     * supported by MediaPlayerHelper and the input holds text, the same test afterTextChanged
     * uses.
     */
    private LanguagesButton.LBDirectionChangedListener langsBtnDirectionChanged = new LanguagesButton.LBDirectionChangedListener() {
        @Override
        public void onChanged(Language from, Language to) {
            getApplicationBar().getItem("listen").setEnabled(
                    MediaPlayerHelper.isSupported(from.getCode()) && mTxtView.getText().length() > 0);
        }
    };
    /**
     * Handles the action buttons on each result TextViewer; the ButtonStates value tells which
     * action was pressed.
     */
    private OnButtonClickListener buttonClickedListener = new OnButtonClickListener() {
        @Override
        public void onClick(View view, FlatButton btn, ButtonStates state) {
            TextViewer v = (TextViewer) view;
            if (v == null) return;
            if (state == ButtonStates.Copy) {
                // Copy puts the viewer's text on the clipboard under the label "translation" and
                // confirms with a toast over this page.
                ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("translation", v.getText());
                clipboard.setPrimaryClip(clip);
                ToastDialog.show(TranslatorPagePanel.this.getAsView(),
                        "Copied to clipboard : " + v.getText(), Symbols.Copy);
            } else if (state == ButtonStates.Spech) {
                MediaPlayerHelper.speak(getContentPanel(), v.getText(), v.getSourceLanguage().getCulture());
            } else if (state == ButtonStates.Share) {
                // Share sends the text as text/plain through the system chooser, so the user picks
                // the target app.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, v.getText());
                sendIntent.setType("text/plain");
                mActivity.startActivity(Intent.createChooser(sendIntent, "Share to..."));
            } else if (state == ButtonStates.Translate) {
                // Turns a result back into input: switches direction by the viewer's source
                // language code, loads its text with the cursor at the end, and translates it.
                languagesButton.changeDirection(v.getSourceLanguage().getCode());
                mTxtView.setText(v.getText());
                mTxtView.setSelection(v.getText().length());
                translate();
                hideSoftKeyboard();
                // Must come after setText: setText fires afterTextChanged, which re-enables
                // "translate" for non-empty text, so disabling earlier would be undone.
                getApplicationBar().getItem("translate").setEnabled(false);
            }
        }
    };
    private TranslateDownloader.OnDownloadCompletedListener onDownloadCompletedListener = new TranslateDownloader.OnDownloadCompletedListener() {
        @Override
        public void onCompleted(DownloadResult result) {
            // Runs when the downloader finishes; all result rendering and error display happen in
            // setResult.
            setResult(result);
        }
    };
    /**
     * Dispatches on the tag strings given to addButton and addMenuItem in the constructor; an
     * unknown tag does nothing.
     */
    private OnAppBarItemClickListener appBarItemClickListener = new OnAppBarItemClickListener() {
        @Override
        public void onClick(IApplicationBarItem item, String tag) {
            if (tag.equals("translate")) {
                // Disabled before the request so repeated taps cannot start more downloads;
                // setResult re-enables it only on failure, and editing the text re-enables it too.
                item.setEnabled(false);
                hideSoftKeyboard();
                translate();
            } else if (tag.equals("listen")) {
                // Reads the current input aloud in the source language's culture; an empty input
                // does nothing.
                if (mTxtView.getText().length() > 0)
                    MediaPlayerHelper.speak(getContentPanel(), mTxtView.getText().toString(),
                            languagesButton.getFromLanguage().getCulture());
            } else if (tag.equals("changeDirection")) {
                languagesButton.changeDirection();
            } else if (tag.equals("speech")) {

                // On Android 6.0 and later the microphone permission is checked at run time. If it
                // is missing, either an explanation dialog is shown or the permission is
                // requested, and in both cases the method returns. The user must tap "speech"
                // again once it is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Check Permissions Now
                    if (ContextCompat.checkSelfPermission(mActivity,
                            Manifest.permission.RECORD_AUDIO)
                            != PackageManager.PERMISSION_GRANTED) {
                        // Permission is not granted
                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity,
                                Manifest.permission.RECORD_AUDIO)) {
                            MessageDialog.display(getAsView(),
                                    "Ses tanıma servisinin, mikrofonu kullanabilmek için izine ihtiyacı var.",
                                    "Lütfen telefon ayarlarına gidin \nUygulamalar->Bu uygulamanın ayarları->İzinler->Mikrofon izni açık");

                        } else {
                            ActivityCompat.requestPermissions(mActivity,
                                    new String[]{Manifest.permission.RECORD_AUDIO},
                                    1);
                        }
                        return;
                    }

                }


                // Recognised text replaces the input, which fires the text watcher, then is
                // translated at once; a failed recognition leaves the input untouched.
                if (mSpeechDialog == null) {
                    mSpeechDialog = new SpeechDialog(mActivity);
                    mSpeechDialog.setOnResultListener(new SpeechDialog.OnResultListener() {
                        @Override
                        public void onResult(boolean success, String text) {
                            if (success) {
                                mTxtView.setText(text);
                                translate();
                            }
                        }
                    });
                }
                // Recognition runs in the current source language, so swapping direction changes
                // the spoken language expected.
                mSpeechDialog.show(getContentPanel(), languagesButton.getFromLanguage().getCode());

            } else if (tag.equals("history")) {
                // Relaunches this activity's own class with a "pageId" extra to reach the history
                // page.
                Intent i = new Intent(mContext, mActivity.getClass());
                i.putExtra("pageId", 24);
                mActivity.startActivity(i);
            }
        }
    };

    /**
     * Builds the tree: the content panel holds languagesButton and, below it, a ScrollView. The
     * ScrollView's contentRoot holds the input block (EditText plus clear button) on top and
     * resultPanel under it.
     */
    public TranslatorPagePanel(Activity activity, String title, Language lang1, Language lang2) {
        super(activity, title);
        mContext = activity.getApplicationContext();
        mLang2 = lang2;

        RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        btnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        languagesButton = new LanguagesButton(mContext);
        // Generated ids let the RelativeLayout BELOW rules further down refer to this button and
        // to the input block.
        languagesButton.setId(View.generateViewId());
        languagesButton.setLayoutParams(btnParams);
        languagesButton.setDirectionChangedListener(langsBtnDirectionChanged);

        RelativeLayout contentRoot = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams rmvParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rmvParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rmvParams.addRule(RelativeLayout.CENTER_VERTICAL);
        btnRemove = new FlatButton(mContext);
        btnRemove.setSymbol(Symbols.CancelSharp);
        btnRemove.setLayoutParams(rmvParams);
        btnRemove.setSize(PixelHelper.getPixels(mContext, 36));
        btnRemove.setPressedBackground(Color.argb(0, 0, 0, 0));
        btnRemove.setPressedForeground(ColorHelper.getAlphaColor(180, Settings.getFontColor()));
        // INVISIBLE rather than GONE keeps the button's space; the text watcher shows it once the
        // input has text.
        btnRemove.setVisibility(View.INVISIBLE);
        btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the input fires the text watcher, which disables "translate" and
                // "listen" and hides this button again.
                mTxtView.setText("");
                showSoftKeyboard();
            }
        });

        RelativeLayout.LayoutParams txtParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The 36dp right margin equals the clear button's size, so typed text never runs under the
        // button.
        txtParams.setMargins(PixelHelper.getPixels(mContext, 10), 0, PixelHelper.getPixels(mContext, 36), 0);
        txtParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mTxtView = new EditText(mContext);
        mTxtView.setLayoutParams(txtParams);
        mTxtView.setId(View.generateViewId());
        mTxtView.setTextColor(Settings.getFontColor());
        mTxtView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        mTxtView.setHighlightColor(ColorHelper.getAlphaColor(150, Settings.getThemeColor()));

        RelativeLayout.LayoutParams tvpParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvpParams.addRule(RelativeLayout.BELOW, languagesButton.getId());
        RelativeLayout txtViewParent = new RelativeLayout(mContext);
        txtViewParent.setLayoutParams(tvpParams);
        // Opaque gray backdrop chosen by theme: level 230 on a light theme, 35 on a dark one.
        int gray = Settings.isLightTheme() ? 230 : 35;
        txtViewParent.setBackgroundColor(Color.argb(0xFF, gray, gray, gray));
        txtViewParent.setId(View.generateViewId());
        txtViewParent.addView(mTxtView);
        txtViewParent.addView(btnRemove);

        // Reset the cursor drawable so the cursor takes the text color
        try {
            // Any failure of this reflective write is swallowed, leaving the platform's default
            // cursor.
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(mTxtView, 0);
        } catch (Exception ignored) {
        }

        RelativeLayout.LayoutParams rpParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // resultPanel sits under the input block, so results scroll together with the input.
        rpParams.addRule(RelativeLayout.BELOW, txtViewParent.getId());
        resultPanel = new LinearLayout(mContext);
        resultPanel.setOrientation(LinearLayout.VERTICAL);
        resultPanel.setLayoutParams(rpParams);

        contentRoot.addView(txtViewParent);
        contentRoot.addView(resultPanel);

        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Only the ScrollView lies below languagesButton, so the direction button stays fixed
        // while input and results scroll.
        scrollParams.addRule(RelativeLayout.BELOW, languagesButton.getId());
        ScrollView scrollView = new ScrollView(mContext);
        scrollView.setLayoutParams(scrollParams);
        scrollView.addView(contentRoot);

        getContentPanel().addView(languagesButton);
        getContentPanel().addView(scrollView);

        // The third argument is the tag later matched in appBarItemClickListener and passed to
        // getItem; the labels after the first are localized.
        getApplicationBar().addButton(Symbols.Translate, "Translate", "translate");
        getApplicationBar().addButton(Symbols.Sound, LocalizingHelper.getNativeString(mContext, "listen"), "listen");
        getApplicationBar().addButton(Symbols.Microphone, LocalizingHelper.getNativeString(mContext, "speech"), "speech");
        getApplicationBar().addButton(Symbols.Refresh, LocalizingHelper.getNativeString(mContext, "changeDirection"), "changeDirection");
        getApplicationBar().addMenuItem(Symbols.Clock, LocalizingHelper.getNativeString(mContext, "history"), "history");

        getApplicationBar().setOnAppBarItemClickListener(appBarItemClickListener);
        // Both start disabled because the input starts empty; the text watcher enables them from
        // then on.
        getApplicationBar().getItem("translate").setEnabled(false);
        getApplicationBar().getItem("listen").setEnabled(false);

        mTranslateDownloader = new TranslateDownloader(mContext);
        mTranslateDownloader.setDownloadCompletedListener(onDownloadCompletedListener);

        // A touch on the results hides the keyboard on ACTION_DOWN; returning false lets the touch
        // go on to the result views' own buttons.
        resultPanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    hideSoftKeyboard();
                return false;
            }
        });

        mTxtView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Input is limited to 400 characters
                if (editable.length() > 400) {
                    // setText re-enters afterTextChanged with exactly 400 characters, which takes
                    // the else branch, so the button states are updated by that nested call.
                    // Pasting 450 characters keeps the first 400 and puts the cursor at the end.
                    mTxtView.setText(editable.subSequence(0, 400));
                    mTxtView.setSelection(400);
                } else {
                    // "translate" follows non-emptiness alone; "listen" also needs
                    // MediaPlayerHelper support for the current source language.
                    getApplicationBar().getItem("translate").setEnabled(mTxtView.getText().length() != 0);
                    getApplicationBar().getItem("listen").setEnabled(mTxtView.getText().length() != 0
                            && MediaPlayerHelper.isSupported(languagesButton.getFromLanguage().getCode()));
                    btnRemove.setVisibility(mTxtView.getText().length() != 0 ? View.VISIBLE : View.INVISIBLE);
                }
            }
        });

        // The side translated from more often is placed first. The counters grow in setResult,
        // once per translation shown.
        if (Settings.getSecLangCount() > Settings.getFirstLangCount()) {
            // With second-language count 5 and first count 3, lang2 goes first; on a tie lang1
            // keeps the first place.
            languagesButton.setLanguages(mLang2, lang1);

        } else {
            languagesButton.setLanguages(lang1, mLang2);
        }
        // A "word" extra on the launching intent is placed in the input and translated at once;
        // the watcher leaves "translate" enabled afterwards.
        String word = mActivity.getIntent().getStringExtra("word");
        if (word != null) {
            mTxtView.setText(word);
            translate();
        }
        loadInterstitialAd();
    }

    /**
     * Does nothing on empty input; otherwise sends the text with the current direction, and the
     * answer arrives later through setResult.
     */
    private void translate() {
        if (mTxtView.getText().length() > 0) {
            mTranslateDownloader.downloadTranslate(mTxtView.getText().toString(),
                    languagesButton.getFromLanguage(), languagesButton.getToLanguage());
        }
    }

    /**
     * Old results are cleared first, so an error or empty parse leaves the panel blank.
     */
    private void setResult(DownloadResult result) {
        resultPanel.removeAllViews();
        // Parses and renders only when no error was reported; any exception thrown while parsing
        // or building views is shown in a dialog and "translate" is re-enabled.
        if (result == null || result.getError() == null) {
            try {
                Translate tr = JsonHelper.readTranslate(result.getJson(), result.getFromLanguage(),
                        result.getToLanguage());
                // An empty parse re-enables "translate" without a message, and no counter or
                // history entry is written.
                if (tr == null) {
                    getApplicationBar().getItem("translate").setEnabled(true);
                    return;
                }
                // Every translation gets its own TextViewer with a 20dp top margin, wired to
                // buttonClickedListener for copy, speak, share and reverse translation.
                int i, margin = PixelHelper.getPixels(mContext, 20);
                for (i = 0; i < tr.getTranslations().size(); i++) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, margin, 0, 0);
                    TextViewer textViewer = new TextViewer(mContext, tr.getTranslations().get(i),
                            tr.getToLanguage(), tr.getFromLanguage(), 2);
                    textViewer.setLayoutParams(params);
                    textViewer.setButtonClickListener(buttonClickedListener);
                    resultPanel.addView(textViewer);
                }
                // Once per translation, however many entries it holds.
                if (mLang2.getCode().equals(tr.getFromLanguage().getCode()))
                    Settings.addSecLangCount();
                else
                    Settings.addFirstLangCount();
                // Saved to history only after the views and counter were updated, so a failure
                // earlier in the try block skips the history entry.
                HistoriesManager.add(mContext, tr);
            } catch (Exception e) {
                MessageDialog.display(getContentPanel(), "Error!", e.toString());
                getApplicationBar().getItem("translate").setEnabled(true);

            }
        } else {
            // A download error is shown with its text, and "translate" is re-enabled so the same
            // input can be retried.
            MessageDialog.display(getContentPanel(), "Error!", result.getError().toString());
            getApplicationBar().getItem("translate").setEnabled(true);
        }

    }

    /**
     * Uses the focused view's window token; when nothing has focus the keyboard is left alone.
     */
    private void hideSoftKeyboard() {
        if (mActivity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Asks for the keyboard on mTxtView only while some view has focus; SHOW_IMPLICIT lets the
     * system decline.
     */
    private void showSoftKeyboard() {
        if (mActivity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mTxtView, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
