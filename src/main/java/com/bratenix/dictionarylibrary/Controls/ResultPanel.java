/*
 * Shows a headword above three stacked subpanels (meanings, samples and suggestions) inside one
 * frame. A ResultPanelTab selects which subpanel is visible. Each tab change refills the visible
 * subpanel from mResult, and setResult always returns to the meanings tab. Button and suggestion
 * events from the subpanels are forwarded to listeners set by the owner. A separate underlined
 * text button offers a lookup in another language through the WordHeader stored in its tag.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Dictionary.WordContent;
import com.bratenix.dictionarylibrary.Dictionary.WordHeader;
import com.bratenix.eflatoolkit.buttons.FlatButton;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

import java.util.ArrayList;

public class ResultPanel extends RelativeLayout {


    public static String[] getTabHeaders() {
        return mTabHeaders;
    }

    /**
     * Only arrays of exactly three labels are accepted. They go into the static field shared by
     * every ResultPanel, but only this instance's tab bar is relabelled.
     */
    public void setTabHeaders(String[] tabHeaders) {
        if (tabHeaders != null && tabHeaders.length == 3) {
            ResultPanel.mTabHeaders = tabHeaders;
            this.mPanelTab.setButtonsTexts(ResultPanel.mTabHeaders);
        }
    }

    /**
     * Static, so every panel and getTabHeaders see the last accepted labels.
     */
    private static String[] mTabHeaders = new String[]{"Meanings", "Samples", "Suggestions"};
    private WordContent mResult;
    private OnButtonClickListener mButtonClickListener;
    private OnOtherLangButtonClickListener mOtherLangBtnClickListener;
    private OnSuggestionClickedListener mSuggestionClickedListener;

    private final TextView mTxtWord;
    private final ResultPanelTab mPanelTab;
    private final TextView mOtherLangBtn;
    private final Context mContext;
    private final MeaningsPanel mMeaningsPanel;
    private final SampleSentencesPanel mSamplesPanel;
    private final SuggestionsPanel mSuggestionsPanel;

    public WordContent getResult() {
        return mResult;
    }

    public void setResult(WordContent result) {
        this.mResult = result;
        OnResultChanged();
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.mButtonClickListener = listener;
    }

    public void setOnOtherLangBtnClickListener(OnOtherLangButtonClickListener listener) {
        this.mOtherLangBtnClickListener = listener;
    }

    public void setOnSuggestionClickedListener(OnSuggestionClickedListener listener) {
        this.mSuggestionClickedListener = listener;
    }

    public ResultPanel(Context context) {
        super(context);

        this.mContext = context;
        this.mPanelTab = new ResultPanelTab(context);

        this.mPanelTab.setOnTabIndexChangedListener(new ResultPanelTab.OnTabIndexChangedListener() {
            @Override
            public void onChanged(ResultPanelTab sender, int index) {
                panelTabIndexChanged(index);
            }
        });

        this.addView(this.mPanelTab);

        RelativeLayout.LayoutParams txtParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        txtParams.addRule(CENTER_HORIZONTAL);
        mTxtWord = new TextView(context);
        // The generated id lets the panel frame be placed BELOW this text view.
        mTxtWord.setId(View.generateViewId());
        mTxtWord.setTextColor(Settings.getThemeColor());
        mTxtWord.setTextSize(Settings.getFontSize() + 3);
        mTxtWord.setAlpha(0.8f);
        mTxtWord.setTypeface(null, Typeface.BOLD);
        mTxtWord.setLayoutParams(txtParams);

        this.addView(mTxtWord);

        LayoutParams frmParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The right margin keeps the subpanel frame clear of a strip ResultPanelTab.width dp wide.
        frmParams.setMargins(0, 0, PixelHelper.getPixels(context, ResultPanelTab.width), 0);
        frmParams.addRule(RelativeLayout.BELOW, mTxtWord.getId());
        RelativeLayout frmPanels = new RelativeLayout(context);
        frmPanels.setLayoutParams(frmParams);

        this.addView(frmPanels);

        this.mMeaningsPanel = new MeaningsPanel(context);
        // All three subpanels start hidden until a tab change or result change shows one.
        this.mMeaningsPanel.setVisibility(INVISIBLE);
        this.mMeaningsPanel.setOnButtonClickListener(buttonClickListener);

        this.mSamplesPanel = new SampleSentencesPanel(context);
        this.mSamplesPanel.setVisibility(INVISIBLE);

        this.mSuggestionsPanel = new SuggestionsPanel(context);
        this.mSuggestionsPanel.setVisibility(INVISIBLE);
        this.mSuggestionsPanel.setOnSuggestionClickedListener(suggestionClickedListener);

        frmPanels.addView(this.mMeaningsPanel);
        frmPanels.addView(this.mSamplesPanel);
        frmPanels.addView(this.mSuggestionsPanel);

        LayoutParams otherLangParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        otherLangParams.addRule(ALIGN_PARENT_END);
        otherLangParams.addRule(ALIGN_PARENT_TOP);
        otherLangParams.setMargins(0, PixelHelper.getPixels(context, 40), PixelHelper.getPixels(context, 40), 0);

        this.mOtherLangBtn = new TextView(context);
        this.mOtherLangBtn.setLayoutParams(otherLangParams);
        this.mOtherLangBtn.setTextSize(32);
        this.mOtherLangBtn.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        this.mOtherLangBtn.setTextColor(Settings.getThemeColor());

        this.addView(this.mOtherLangBtn);

        this.mOtherLangBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                otherLangBtn_Click(v);
            }
        });
    }

    /**
     * Shows one subpanel and refills it from mResult, or clears it when there is no result. The
     * default branch handles index 0 and any index other than 1 or 2.
     */
    private void panelTabIndexChanged(int index) {

        switch (index) {
            default:
                this.mMeaningsPanel.setVisibility(VISIBLE);
                this.mSamplesPanel.setVisibility(INVISIBLE);
                this.mSuggestionsPanel.setVisibility(INVISIBLE);
                if (this.mResult != null)
                    this.mMeaningsPanel.setMeanings(this.mResult.getHeader(), this.mResult.getMeanings());
                else
                    this.mMeaningsPanel.setMeanings(null, null);
                break;

            case 1:
                this.mMeaningsPanel.setVisibility(INVISIBLE);
                this.mSamplesPanel.setVisibility(VISIBLE);
                this.mSuggestionsPanel.setVisibility(INVISIBLE);
                if (this.mResult != null)
                    this.mSamplesPanel.setSamples(this.mResult.getHeader(), this.mResult.getSamples());
                else
                    this.mSamplesPanel.setSamples(null, null);
                break;

            case 2:
                this.mMeaningsPanel.setVisibility(INVISIBLE);
                this.mSamplesPanel.setVisibility(INVISIBLE);
                this.mSuggestionsPanel.setVisibility(VISIBLE);
                if (this.mResult != null)
                    this.mSuggestionsPanel.setSuggestions(this.mResult.getHeader(), this.mResult.getSynonymouses());
                else
                    this.mSuggestionsPanel.setSuggestions(null);
                break;
        }
    }

    /**
     * Every new result resets the view to the meanings tab. The samples and suggestions tabs are
     * enabled only when that data is non-null. Example: a result with samples but null synonyms
     * enables the first two tabs. The other-language button is hidden each time, so
     * AddOtherLangButton must be called after setResult to show it.
     */
    private void OnResultChanged() {
        this.mPanelTab.setTabIndex(0);
        panelTabIndexChanged(0);

        if (this.mResult != null) {
            this.mTxtWord.setText(this.mResult.getHeader().getWord());
            this.mPanelTab.setEnables(true, this.mResult.getSamples() != null, this.mResult.getSynonymouses() != null);
        } else {
            this.mTxtWord.setText("");
            this.mPanelTab.setEnables(false);
        }

        this.mOtherLangBtn.setVisibility(INVISIBLE);
    }

    private OnButtonClickListener buttonClickListener = new OnButtonClickListener() {
        @Override
        public void onClick(View view, FlatButton fbutton, ButtonStates state) {
            // A missing owner listener drops the event silently.
            if (mButtonClickListener != null)
                mButtonClickListener.onClick(view, fbutton, state);
        }
    };

    private OnSuggestionClickedListener suggestionClickedListener = new OnSuggestionClickedListener() {
        @Override
        public void onClick(View sender, WordHeader header) {
            if (mSuggestionClickedListener != null)
                mSuggestionClickedListener.onClick(sender, header);
        }
    };

    void otherLangBtn_Click(View sender) {
        // The header comes from the tag set by AddOtherLangButton. The button hides itself after a
        // click even if there is no header or listener.
        WordHeader header = (WordHeader) sender.getTag();
        if (header != null && this.mOtherLangBtnClickListener != null)
            this.mOtherLangBtnClickListener.onClick(header);

        this.mOtherLangBtn.setVisibility(INVISIBLE);
    }

    /**
     * Shows the header's source language name as the button text. A null header hides the button.
     */
    public void AddOtherLangButton(WordHeader header) {
        if (header != null) {
            this.mOtherLangBtn.setText(header.getFromLanguage().getName());
            this.mOtherLangBtn.setTag(header);
            this.mOtherLangBtn.setVisibility(VISIBLE);
        } else
            this.mOtherLangBtn.setVisibility(INVISIBLE);
    }

    /**
     * Changes only the displayed text. mResult and the tabs stay as they are.
     */
    public void SetWord(String word) {
        this.mTxtWord.setText(word);
    }

    /**
     * Applies only while no result is shown, and ignores null or empty lists. It switches the
     * visible subpanel directly without changing the selected tab.
     */
    public void SetSuggestions(ArrayList<WordHeader> suggestions) {
        if (mResult != null)
            return;

        if (suggestions == null || suggestions.size() == 0) return;
        this.mMeaningsPanel.setVisibility(INVISIBLE);
        this.mSamplesPanel.setVisibility(INVISIBLE);
        this.mSuggestionsPanel.setVisibility(VISIBLE);
        this.mSuggestionsPanel.setSuggestions(suggestions);
    }
}
