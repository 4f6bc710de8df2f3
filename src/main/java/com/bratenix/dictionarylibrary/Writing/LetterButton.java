/*
 * A white, bold, centred single-letter tile on the theme colour, with text 4 above the font-size
 * setting; it keeps its letter so one shared click handler can tell which tile was pressed.
 */
package com.bratenix.dictionarylibrary.Writing;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

import com.bratenix.eflatoolkit.helpers.Settings;

/**
 * A tile that types one letter; a disabled tile (already used) is faded.
 */
public class LetterButton extends TextView {

    private final char mLetter;

    public LetterButton(Context context, char letter) {
        super(context);
        mLetter = letter;
        setText(String.valueOf(letter));
        setGravity(Gravity.CENTER);
        setTextSize(Settings.getFontSize() + 4);
        setTypeface(null, Typeface.BOLD);
        setTextColor(Color.WHITE);
        setBackgroundColor(Settings.getThemeColor());
        setClickable(true);
    }

    public char getLetter() {
        return mLetter;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The base call also stops the view from handling clicks; the alpha only makes that
        // visible.
        setAlpha(enabled ? 1f : 0.3f);
    }
}
