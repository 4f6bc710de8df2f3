/*
 * A reusable list row for phrases. The constructor styles two TextViews once, and setPhrase only
 * replaces their text, so one row can show one phrase after another.
 */
package com.bratenix.dictionarylibrary.Phrases;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

/**
 * A list row: the phrase and, below it, its meanings on one line.
 */
class PhraseItemView extends LinearLayout {

    private final TextView mTxtSentence;
    private final TextView mTxtMeanings;

    public PhraseItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int px8 = PixelHelper.getPixels(context, 8);
        setPadding(px8, px8, px8, px8);

        mTxtSentence = new TextView(context);
        mTxtSentence.setTextSize(Settings.getFontSize());
        mTxtSentence.setTextColor(Settings.getFontColor());
        addView(mTxtSentence);

        // Meanings appear on one line, three sizes smaller and in the theme colour at alpha 200,
        // under a sentence in the plain font colour.
        mTxtMeanings = new TextView(context);
        mTxtMeanings.setTextSize(Settings.getFontSize() - 3);
        mTxtMeanings.setTextColor(ColorHelper.getAlphaColor(200, Settings.getThemeColor()));
        addView(mTxtMeanings);
    }

    public void setPhrase(Phrase phrase) {
        mTxtSentence.setText(phrase.getSentence());
        mTxtMeanings.setText(phrase.getMeaningsLine());
    }
}
