/*
 * TextView for one falling word: it stores the word and its meaning, shows the word alone while
 * falling, and switches to "word : meaning" either in green through setRight or in white through
 * showMeaning. The static height is shared with the code that moves these views.
 */
package com.bratenix.dictionarylibrary.FallGame;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

/**
 * A falling word: a full-width bar that shows the word, and after landing the word and its
 * meaning. Every FallView is height pixels tall.
 */
class FallView extends TextView {
    /**
     * Set from 44 dp when a FallView is built; FallArea reads it for the fall distance.
     */
    static int height;

    private String mWord;
    private String mMeaning;
    /**
     * Set only by setRight; no method clears it.
     */
    private boolean mIsRight;

    public FallView(Context context) {
        super(context);
        // Each construction overwrites the shared value with 44 dp converted for this context's
        // density.
        height = PixelHelper.getPixels(context, 44);

        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        setGravity(Gravity.CENTER);
        // The text is 4 larger than the configured font size.
        setTextSize(Settings.getFontSize() + 4);
        setTextColor(Settings.getFontColor());
    }

    public String getWord() {
        return mWord;
    }

    public void setWord(String word) {
        mWord = word;
        setText(word);
    }

    public String getMeaning() {
        return mMeaning;
    }

    public void setMeaning(String meaning) {
        mMeaning = meaning;
    }

    /**
     * Marks a right answer in green.
     */
    public void setRight() {
        mIsRight = true;
        setTextColor(Color.argb(255, 0, 155, 0));
        setText(mWord + " : " + mMeaning);
    }

    public boolean isRight() {
        return mIsRight;
    }

    /**
     * A landed word shows its meaning, in white on the stack's theme colour.
     */
    public void showMeaning() {
        setTextColor(Color.argb(255, 255, 255, 255));
        // Unlike setRight, this leaves mIsRight unchanged.
        setText(mWord + " : " + mMeaning);
    }
}
