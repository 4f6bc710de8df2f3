/*
 * Shows a phrase in a dialog that is built once and refilled by setPhrase. The constructor lays
 * out a scrolling vertical list in the dialog's main content and adds a close button. setPhrase
 * fills that list with two TextViewer rows. Both rows share one button listener that copies,
 * speaks or shares the tapped row's text. They also share one open listener that trims each row's
 * opened button panel.
 */
package com.bratenix.dictionarylibrary.Phrases;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Classes.MediaPlayerHelper;
import com.bratenix.dictionarylibrary.Controls.ButtonStates;
import com.bratenix.dictionarylibrary.Controls.ButtonsPanel;
import com.bratenix.dictionarylibrary.Controls.OnButtonClickListener;
import com.bratenix.dictionarylibrary.Controls.TextViewer;
import com.bratenix.eflatoolkit.buttons.FlatButton;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.dialog.DialogManager;
import com.bratenix.eflatoolkit.dialog.ToastDialog;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

/**
 * Dialog that shows one phrase and, below it, its meanings. Each opens to copy, speak and share
 * actions.
 */
class PhraseDialog extends DialogManager {

    /**
     * Application context used to build every view and to convert the pixel sizes.
     */
    private final Context mContext;
    /**
     * Used only for the clipboard service and for starting the share chooser.
     */
    private final Activity mActivity;
    private final LinearLayout mLinearLayout;
    private final ScrollView mScrollView;

    public PhraseDialog(Activity activity) {
        // Views use the application context; the Activity is kept for the clipboard and the share
        // chooser, as in ResultDialog.
        super(activity.getApplicationContext());
        mContext = activity.getApplicationContext();
        mActivity = activity;
        setBackBackgroundColor(Settings.getBackColor());

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The list keeps a bottom margin of 11, converted by PixelHelper, inside the scroll view.
        layoutParams.setMargins(0, 0, 0, PixelHelper.getPixels(mContext, 11));
        mLinearLayout = new LinearLayout(mContext);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mLinearLayout.setLayoutParams(layoutParams);

        mScrollView = new ScrollView(mContext);
        mScrollView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        mScrollView.addView(mLinearLayout);
        getMainContent().addView(mScrollView);

        addCloseButton();
    }

    /**
     * The phrase is in fromLanguage, its meanings in toLanguage.
     */
    public void setPhrase(Phrase phrase, Language fromLanguage, Language toLanguage) {
        // Clearing the list and scrolling back to the top lets one dialog be reused for phrase
        // after phrase; a null phrase leaves it empty.
        mLinearLayout.removeAllViews();
        mScrollView.scrollTo(0, 0);
        if (phrase == null)
            return;

        int margin5 = PixelHelper.getPixels(mContext, 5);
        // The sentence row takes fromLanguage as its source and toLanguage as its target.
        TextViewer sentence = new TextViewer(mContext, phrase.getSentence(), fromLanguage, toLanguage, 4);
        // The top margin keeps the text clear of the close button.
        sentence.setMargin(0, margin5 * 10, 0, 0);
        sentence.setButtonClickListener(buttonClickListener);
        sentence.setIsOpenChangedListener(isOpenChangedListener);
        mLinearLayout.addView(sentence);

        // The meanings row swaps the two languages, so its speak action uses toLanguage's culture.
        // All meanings form one text, joined with "; ".
        TextViewer meanings = new TextViewer(mContext, phrase.getMeaningsLine(), toLanguage, fromLanguage, 2);
        meanings.setMargin(0, margin5 * 4, 0, 0);
        meanings.setButtonClickListener(buttonClickListener);
        meanings.setIsOpenChangedListener(isOpenChangedListener);
        mLinearLayout.addView(meanings);
    }

    /**
     * The dialog has no translate action, so the translate button (child 2) is dropped from a
     * newly opened ButtonsPanel.
     */
    private final TextViewer.IsOpenChangedListener isOpenChangedListener = new TextViewer.IsOpenChangedListener() {
        @Override
        public void onIsOpenChanged(TextViewer sender, boolean isOpen) {
            // Only the last child is checked, and only on opening; a closing event, or any other
            // kind of last child, leaves the row as it is.
            View last = sender.getChildAt(sender.getChildCount() - 1);
            if (isOpen && last instanceof ButtonsPanel)
                ((ButtonsPanel) last).removeViewAt(2);
        }
    };

    private final OnButtonClickListener buttonClickListener = new OnButtonClickListener() {
        @Override
        public void onClick(View view, FlatButton button, ButtonStates state) {
            // Both rows are TextViewer instances registered in setPhrase, so the cast holds for
            // every click this dialog receives.
            TextViewer viewer = (TextViewer) view;
            if (state == ButtonStates.Copy) {
                ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The copied text is the row's whole text, so the meanings row copies all meanings
                // together.
                clipboard.setPrimaryClip(ClipData.newPlainText("phrase", viewer.getText()));
                ToastDialog.show(getMainContent(), "Copied to clipboard : " + viewer.getText(), Symbols.Copy);
            } else if (state == ButtonStates.Spech) {
                // Speech uses the row's own source language, so the phrase and its meanings are
                // each spoken in their own language.
                MediaPlayerHelper.speak(getMainContent(), viewer.getText(), viewer.getSourceLanguage().getCulture());
            } else if (state == ButtonStates.Share) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, viewer.getText());
                sendIntent.setType("text/plain");
                // The chooser is started from the Activity, not from the application context that
                // the views use.
                mActivity.startActivity(Intent.createChooser(sendIntent, "Share to..."));
            }
        }
    };
}
