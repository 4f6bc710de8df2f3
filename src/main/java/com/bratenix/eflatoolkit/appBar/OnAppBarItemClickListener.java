/*
 * Receives every click ApplicationBar lets through, from buttons and menu items alike.
 */
package com.bratenix.eflatoolkit.appBar;

public interface OnAppBarItemClickListener
{
    /**
     * tag is the one the item was added with.
     */
    void onClick(IApplicationBarItem item, String tag);
}
