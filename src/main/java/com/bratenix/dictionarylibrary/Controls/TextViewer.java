/*
 * Shows a row of text tied to a source and an other language, optionally carrying a word type. A
 * tap toggles it open or closed. Opening tints the background, appends a fresh ButtonsPanel whose
 * clicks are forwarded to the button listener with this TextViewer as the view, and then notifies
 * the open listener, which may append more views or a Detail button. Closing clears the tint,
 * drops the panel reference and removes every child after the text before notifying. Child 0 is
 * always the text view.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Dictionary.MeaningWord;
import com.bratenix.eflatoolkit.buttons.FlatButton;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

/**
 * A row of text in a source language. A tap opens it: a ButtonsPanel is added as the last child
 * and IsOpenChangedListener fires, so a listener can add more views; a second tap removes every
 * view below the text and fires again.
 */
public class TextViewer extends LinearLayout {

    private final String mText;
    private final String mWordType;
    private final Language mSourceLanguage;
    private final Language mOtherLanguage;
    private final TextView mTxtText;

    private ButtonsPanel mButtonsPanel;
    private boolean mIsOpen = false;
    private OnButtonClickListener mButtonClickListener;
    private IsOpenChangedListener mIsOpenChangedListener;

    /**
     * A meaning word; the text is the word, in the given source language.
     */
    public TextViewer(Context context, MeaningWord word, String wordType, Language sourceLanguage, Language otherLanguage) {
        // Keeps only the word's text; the MeaningWord itself is not stored.
        this(context, word.getWord(), wordType, sourceLanguage, otherLanguage, 0);
    }

    /**
     * A free text; sizeUp is added to the font size setting.
     */
    public TextViewer(Context context, String text, Language sourceLanguage, Language otherLanguage, int sizeUp) {
        // A free text has an empty word type.
        this(context, text, "", sourceLanguage, otherLanguage, sizeUp);
    }

    private TextViewer(Context context, String text, String wordType, Language sourceLanguage, Language otherLanguage, int sizeUp) {
        super(context);
        mText = text;
        mWordType = wordType;
        mSourceLanguage = sourceLanguage;
        mOtherLanguage = otherLanguage;
        setOrientation(VERTICAL);

        int px5 = PixelHelper.getPixels(context, 5);
        mTxtText = new TextView(context);
        mTxtText.setText(text);
        mTxtText.setTextSize(Settings.getFontSize() + sizeUp);
        mTxtText.setTextColor(Settings.getFontColor());
        // Padding is 25 dp on the left, 10 dp on the right and 5 dp above and below; the wide left
        // side indents the text under any heading.
        mTxtText.setPadding(px5 * 5, px5, px5 * 2, px5);
        mTxtText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the text view toggles, so taps on the buttons below do not close the row.
                setIsOpen(!mIsOpen);
            }
        });
        addView(mTxtText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public String getText() {
        return mText;
    }

    public String getWordType() {
        return mWordType;
    }

    public Language getSourceLanguage() {
        return mSourceLanguage;
    }

    public Language getOtherLanguage() {
        return mOtherLanguage;
    }

    public void setButtonClickListener(OnButtonClickListener listener) {
        mButtonClickListener = listener;
    }

    public void setIsOpenChangedListener(IsOpenChangedListener listener) {
        mIsOpenChangedListener = listener;
    }

    /**
     * Replaces the whole layout params with a full-width, content-height set that carries these
     * margins.
     */
    public void setMargin(int left, int top, int right, int bottom) {
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(left, top, right, bottom);
        setLayoutParams(params);
    }

    /**
     * Adds a Detail button to the open ButtonsPanel; does nothing while closed.
     */
    public void addDetailButton() {
        // mButtonsPanel is non-null only between an open and the next close.
        if (mButtonsPanel != null)
            mButtonsPanel.addButton(Symbols.Search, ButtonStates.Detail);
    }

    private void setIsOpen(boolean isOpen) {
        mIsOpen = isOpen;
        if (isOpen) {
            setBackgroundColor(ColorHelper.getAlphaColor(40, Settings.getThemeColor()));
            // A new panel each time, so listeners that change it start from all four buttons.
            mButtonsPanel = new ButtonsPanel(getContext(), new OnButtonClickListener() {
                @Override
                public void onClick(View view, FlatButton button, ButtonStates state) {
                    if (mButtonClickListener != null)
                        mButtonClickListener.onClick(TextViewer.this, button, state);
                }
            });
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A 20 dp left margin sets the buttons in from the row's edge.
            params.setMargins(PixelHelper.getPixels(getContext(), 20), 0, 0, 0);
            addView(mButtonsPanel, params);
        } else {
            setBackgroundColor(Color.TRANSPARENT);
            mButtonsPanel = null;
            // Keeps child 0, the text, and removes the panel along with anything listeners added
            // while the row was open.
            removeViews(1, getChildCount() - 1);
        }

        // Fires after the views have changed, so a listener sees the panel already in place on
        // open and a bare row on close.
        if (mIsOpenChangedListener != null)
            mIsOpenChangedListener.onIsOpenChanged(this, isOpen);
    }

    /**
     * Notified after each open or close, with the new state.
     */
    public interface IsOpenChangedListener {
        void onIsOpenChanged(TextViewer sender, boolean isOpen);
    }
}
