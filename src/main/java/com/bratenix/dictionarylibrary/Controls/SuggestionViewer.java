/*
 * Displays one suggested word as a clickable row: a square language flag followed by the word in
 * bold, underlined text. setSuggestion stores the WordHeader and fills both views, and
 * getSuggestion hands it back to whatever handles the click.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Dictionary.WordHeader;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

class SuggestionViewer extends LinearLayout {

    private WordHeader mSuggestion;

    private final ImageView mImageFlag;
    private final TextView mTxtName;

    public void setSuggestion(WordHeader suggestion) {
        this.mSuggestion = suggestion;

        // A null suggestion is stored, but the flag and text of the previous suggestion stay on
        // screen.
        if (suggestion != null) {
            mImageFlag.setImageResource(suggestion.getFromLanguage().getImageResource());
            mTxtName.setText(suggestion.getWord());
        }
    }

    public WordHeader getSuggestion() {
        return mSuggestion;
    }

    public SuggestionViewer(Context context) {
        super(context);

        this.setClickable(true);
        this.setOrientation(HORIZONTAL);

        // Pixel value of one unit from PixelHelper; the margins below are multiples of it.
        int scale = PixelHelper.getPixels(context, 1);
        // The flag size follows the font size setting plus 8, so the image grows with the text.
        int imageBaseSize = PixelHelper.getPixels(context, Settings.getFontSize() + 8);

        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        llParams.width = imageBaseSize;
        llParams.height = imageBaseSize;
        llParams.setMargins(5 * scale, 3 * scale, 10 * scale, 0);

        mImageFlag = new ImageView(context);
        mImageFlag.setLayoutParams(llParams);

        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        mTxtName = new TextView(context);
        // Four points larger than the user's font size setting.
        mTxtName.setTextSize(Settings.getFontSize() + 4);
        mTxtName.setTextColor(Settings.getFontColor());
        mTxtName.setLayoutParams(tvParams);
        mTxtName.setTypeface(null, Typeface.BOLD);
        mTxtName.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        this.addView(mImageFlag);
        this.addView(mTxtName);
    }
}
