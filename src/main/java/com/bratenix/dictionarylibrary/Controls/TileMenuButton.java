/*
 * The tile look of a menu button: a 64 dp icon over centred white text on a solid theme-colour
 * tile, with a 120 dp minimum height.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.content.Context;
import android.graphics.Color;

import com.bratenix.eflatoolkit.helpers.Settings;

/**
 * The tile look of a menu button: a big icon above the text on a theme-coloured tile.
 */
public class TileMenuButton extends MenuButton {

    public TileMenuButton(Context context) {
        super(context, VERTICAL, 64, 120);
    }

    @Override
    public void updateColor() {
        setBackgroundColor(Settings.getThemeColor());
        mTxtText.setTextColor(Color.WHITE);
        mTxtText.setTextSize(Settings.getFontSize());
    }
}
