/*
 * A dialog with a listen button at the top left and a ResultPanel below it that shows a
 * WordContent. The panel's action buttons, suggestion taps and other-language taps all come back
 * here. Each one that looks up a word goes through setWordContent and setResult, which replaces
 * the panel content and re-enables listening for the new source language. Views use the
 * application context, while the clipboard and the share chooser use the Activity passed in.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.Classes.MediaPlayerHelper;
import com.bratenix.dictionarylibrary.Dictionary.DatabaseHelper;
import com.bratenix.dictionarylibrary.Dictionary.WordContent;
import com.bratenix.dictionarylibrary.Dictionary.WordHeader;
import com.bratenix.eflatoolkit.buttons.FlatButton;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.dialog.DialogManager;
import com.bratenix.eflatoolkit.dialog.ToastDialog;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

public class ResultDialog extends DialogManager {

    private final Context mContext;
    private final Activity mActivity;
    private final ResultPanel mResultPanel;

    private final FlatButton mListenButton;


    /**
     * A null result clears the panel but leaves the listen button's enabled state as it was. The
     * click handler's null check covers that case.
     */
    public void setResult(WordContent result) {
        this.mResultPanel.setResult(result);
        if(result!=null)
            this.mListenButton.setEnabled(MediaPlayerHelper.isSupported(result.getHeader().getFromLanguage().getCode()));
    }

    public WordContent getResult() {
        return this.mResultPanel.getResult();
    }

    public ResultDialog(Activity context) {
        // The dialog and its views are built on the application context. The Activity is kept
        // separately for calls that need it.
        super(context.getApplicationContext());

        mContext = context.getApplicationContext();
        mActivity = context;
        setBackBackgroundColor(Settings.getBackColor());

        RelativeLayout.LayoutParams listenParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        listenParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        listenParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mListenButton = new FlatButton(mContext);
        mListenButton.setSymbol(Symbols.Sound);
        mListenButton.setSize(PixelHelper.getPixels(mContext, 50));
        mListenButton.setLayoutParams(listenParams);
        mListenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mResultPanel.getResult() != null)
                    MediaPlayerHelper.speak(mResultPanel.getResult().getHeader().getWord(), mResultPanel.getResult().getHeader().getFromLanguage().getCulture());
            }
        });
        getMainContent().addView(mListenButton);

        RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The 50 dp top margin matches the listen button's 50 dp size, so the panel starts just
        // below the button.
        panelParams.setMargins(0, PixelHelper.getPixels(mContext, 50), 0, 0);

        mResultPanel = new ResultPanel(mContext);
        mResultPanel.setLayoutParams(panelParams);
        getMainContent().addView(mResultPanel);

        // These listener fields are already set here, because Java runs field initializers before
        // the constructor body, even for fields declared later in the class.
        mResultPanel.setOnButtonClickListener(resultPanelButtonClickListener);
        mResultPanel.setOnSuggestionClickedListener(suggestionClickedListener);
        mResultPanel.setOnOtherLangBtnClickListener(otherLangButtonClickListener);

        addCloseButton();
    }

    private OnButtonClickListener resultPanelButtonClickListener = new OnButtonClickListener() {
        @Override
        public void onClick(View view, FlatButton fbutton, ButtonStates state) {

            // The panel passes the row view that raised the action. Only a TextViewer supplies the
            // text and languages used below.
            TextViewer tview = (TextViewer) view;
            if (tview == null) {
                return;
            }

            if (state == ButtonStates.Copy) {
                ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label is the current headword, or empty when no result is shown.
                ClipData clip = ClipData.newPlainText(mResultPanel.getResult() != null ? mResultPanel.getResult().getHeader().getWord() : "", tview.getText());
                clipboard.setPrimaryClip(clip);
                ToastDialog.show(getMainContent(), "Copied to clipboard : " + tview.getText(), Symbols.Copy);

            } else if (state == ButtonStates.Spech) {
                MediaPlayerHelper.speak(mResultPanel, tview.getText(), tview.getSourceLanguage().getCulture());

            } else if (state == ButtonStates.Share) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, tview.getText());
                sendIntent.setType("text/plain");
                mActivity.startActivity(Intent.createChooser(sendIntent, "Share to..."));

            } else if (state == ButtonStates.Translate) {
                // Looks up the row's text from its source language into its other language and
                // replaces the dialog's current result with it.
                WordContent content = DatabaseHelper.getWordContent(mContext, tview.getText(), tview.getSourceLanguage(), tview.getOtherLanguage());
                setWordContent(content);
            }
        }
    };
    private OnSuggestionClickedListener suggestionClickedListener = new OnSuggestionClickedListener() {
        @Override
        public void onClick(View sender, WordHeader header) {
            // A suggestion carries its own language pair, so the lookup uses the header's from and
            // to languages.
            WordContent content = DatabaseHelper.getWordContent(mContext, header.getWord(), header.getFromLanguage(), header.getToLanguage());
            setWordContent(content);
        }
    };
    private OnOtherLangButtonClickListener otherLangButtonClickListener = new OnOtherLangButtonClickListener() {
        @Override
        public void onClick(WordHeader header) {
            WordContent content = DatabaseHelper.getWordContent(mContext, header);
            setWordContent(content);
        }
    };

    /**
     * Native word types are filled before display. A null content clears the panel. Through
     * setResult, listen follows the new word's source language.
     */
    private void setWordContent(WordContent content) {
        if (content != null)
            content.setNativeWordTypes();

        setResult(content);
    }
}
