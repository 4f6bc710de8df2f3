/*
 * Lets callers restyle or disable an item found through ApplicationBar.getItem without using its
 * view class.
 */
package com.bratenix.eflatoolkit.appBar;

import com.bratenix.eflatoolkit.buttons.Symbols;

/**
 * A button or menu item of the ApplicationBar. A disabled item is faded and reports no clicks.
 */
public interface IApplicationBarItem
{
    void setEnabled(boolean enabled);

    void setSymbol(Symbols symbol);

    void setText(String text);
}
