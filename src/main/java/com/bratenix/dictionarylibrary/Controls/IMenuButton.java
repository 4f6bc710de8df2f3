/*
 * The common surface of the menu button looks, so a menu can set icon, text, tag and click
 * handling without knowing which look it holds.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.view.View;

/**
 * A MainMenu button in one of the menu looks; every implementation is a View.
 */
public interface IMenuButton {
    void setIcon(int resId);

    void setText(String text);

    void setTag(Object tag);

    void setOnClickListener(View.OnClickListener listener);

    /**
     * Re-reads the colours and font size from Settings.
     */
    void updateColor();
}
