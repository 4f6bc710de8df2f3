/*
 * Shows one language as a 24 dp flag beside its name, sized and coloured from Settings. The
 * isTarget flag chosen at construction fixes the child order: a source panel shows the flag then
 * the name, and a target panel shows the name then the flag. That way both panels keep their flags
 * on the outer edges. setLanguageSource only swaps the image and the text and leaves the layout
 * alone.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

/**
 * A language's flag and name. The source side shows the flag before the name, the target side
 * after it, so a pair reads "flag name -> name flag".
 */
class LanguagePanel extends LinearLayout {

    private final ImageView mImgFlag;
    private final TextView mTxtName;

    public LanguagePanel(Context context, boolean isTarget) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // Both sizes are given in dp and converted to pixels, so the flag and the gap scale with
        // screen density.
        int flagSize = PixelHelper.getPixels(context, 24);
        int gap = PixelHelper.getPixels(context, 6);

        mImgFlag = new ImageView(context);
        mImgFlag.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LayoutParams flagParams = new LayoutParams(flagSize, flagSize);

        mTxtName = new TextView(context);
        mTxtName.setTextSize(Settings.getFontSize());
        mTxtName.setTextColor(Settings.getThemeColor());
        LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // The 6 dp gap always sits on the flag's side that faces the name: the left margin when
        // the flag comes second, the right margin when it comes first.
        if (isTarget) {
            flagParams.setMargins(gap, 0, 0, 0);
            addView(mTxtName, nameParams);
            addView(mImgFlag, flagParams);
        } else {
            flagParams.setMargins(0, 0, gap, 0);
            addView(mImgFlag, flagParams);
            addView(mTxtName, nameParams);
        }
    }

    /**
     * Can be called again to switch languages; a null language throws here.
     */
    public void setLanguageSource(Language language) {
        mImgFlag.setImageResource(language.getImageResource());
        mTxtName.setText(language.getName());
    }
}
