/*
 * A reusable list row for phrasal verbs. The constructor builds and styles two TextViews once, and
 * setPhrasalVerb only swaps their text, so one row can be bound to one item after another.
 */
package com.bratenix.dictionarylibrary.PhrasalVerbs;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

/**
 * A list row: the phrasal verb in bold and its meaning below it.
 */
class PhrasalItemView extends LinearLayout {

    private final TextView mTxtWord;
    private final TextView mTxtMeaning;

    public PhrasalItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int px8 = PixelHelper.getPixels(context, 8);
        setPadding(px8, px8, px8, px8);

        mTxtWord = new TextView(context);
        mTxtWord.setTextSize(Settings.getFontSize());
        mTxtWord.setTextColor(Settings.getThemeColor());
        mTxtWord.setTypeface(null, Typeface.BOLD);
        addView(mTxtWord);

        // The meaning is three sizes smaller and uses the font colour at alpha 200, under a word
        // in the theme colour. PhraseItemView uses these colours the other way round.
        mTxtMeaning = new TextView(context);
        mTxtMeaning.setTextSize(Settings.getFontSize() - 3);
        mTxtMeaning.setTextColor(ColorHelper.getAlphaColor(200, Settings.getFontColor()));
        addView(mTxtMeaning);
    }

    public void setPhrasalVerb(PhrasalVerb phrasalVerb) {
        mTxtWord.setText(phrasalVerb.getWord());
        mTxtMeaning.setText(phrasalVerb.getMeaning());
    }
}
