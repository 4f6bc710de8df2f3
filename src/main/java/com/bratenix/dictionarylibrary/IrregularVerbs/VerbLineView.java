/*
 * Horizontal row with a fainter title label and a brighter value text. Tapping the value speaks
 * its text in English through MediaPlayerHelper.
 */
package com.bratenix.dictionarylibrary.IrregularVerbs;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Classes.MediaPlayerHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

import java.util.Locale;

class VerbLineView extends LinearLayout {
    /* Fields */
    private static LayoutParams mLlParams;
    /**
     * The layout params are static and built on the first construction, so every row shares the
     * same instances and a change to one affects all rows.
     */
    private static LayoutParams mTxtParams1;
    private static LayoutParams mTxtParams2;

    public VerbLineView(Context context, String title, String value) {
        super(context);

        // The title's weight of 2 and the value's weight of 1 add up to this sum of 3.
        setWeightSum(3);

        setOrientation(LinearLayout.HORIZONTAL);

        if (mLlParams == null) {
            mLlParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            mLlParams.gravity = Gravity.LEFT;
            int margin = 10;
            // Raw values passed straight to setMargins, so they are pixels: 30 on the left and 10
            // on top.
            mLlParams.setMargins(30, margin, 0, 0);
        }

        setLayoutParams(mLlParams);

        if (mTxtParams1 == null) {
            mTxtParams1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            mTxtParams1.gravity = Gravity.CENTER_VERTICAL;
            mTxtParams1.setMargins(5, 0, 0, 0);
            mTxtParams1.weight = 2;
        }

        if (mTxtParams2 == null) {
            mTxtParams2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            mTxtParams2.gravity = Gravity.CENTER_VERTICAL;
            mTxtParams2.setMargins(5, 0, 0, 0);
            mTxtParams2.weight = 1;
        }

        TextView txtTitle = new TextView(context);
        txtTitle.setText(title);
        // Sizes are derived from the font size in Settings: with a setting of 18, the title gets
        // 12 and the value 17.
        txtTitle.setTextSize(Settings.getFontSize() - 6);
        // An alpha of 180, against 220 for the value, makes the title the fainter of the two.
        txtTitle.setTextColor(Color.argb(180, 240, 240, 240));
        txtTitle.setLayoutParams(mTxtParams1);

        TextView txtValue = new TextView(context);
        txtValue.setLayoutParams(mTxtParams2);
        txtValue.setTextSize(Settings.getFontSize() - 1);
        txtValue.setTextColor(Color.argb(220, 255, 255, 255));
        txtValue.setText(value);

        txtValue.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the text from the clicked view itself and always passes an English locale.
                MediaPlayerHelper.speak(((TextView) v).getText().toString(), new Locale("en"));
            }
        });

        addView(txtTitle);
        addView(txtValue);
    }

}
