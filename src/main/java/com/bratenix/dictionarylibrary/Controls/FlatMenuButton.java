/*
 * A menu button look with the icon stacked over centred text, a transparent background, and text
 * four sizes below the font setting.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.content.Context;
import android.graphics.Color;

import com.bratenix.eflatoolkit.helpers.Settings;

/**
 * The flat look of a menu button: a small icon above small text on no background. The menu mode
 * (its column count less one) scales the icon down as the columns grow.
 */
public class FlatMenuButton extends MenuButton {

    public FlatMenuButton(Context context, int mode) {
        // The icon size in dp is 120 divided by (mode + 1) with integer division: mode 0 gives
        // 120, mode 1 gives 60, mode 3 gives 30. The minimum height stays 96 dp.
        super(context, VERTICAL, 120 / (mode + 1), 96);
    }

    @Override
    public void updateColor() {
        setBackgroundColor(Color.TRANSPARENT);
        mTxtText.setTextColor(Settings.getFontColor());
        mTxtText.setTextSize(Settings.getFontSize() - 4);
    }
}
