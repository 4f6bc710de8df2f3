/*
 * Builds a vertical bar: the hidden menu list on top and, below it, a row of equally wide buttons
 * plus the "more" button. Items are made by newItem, which gives every button and menu row the
 * same click handler. That handler checks both the bar's and the item's enabled state, closes the
 * menu for menu rows, then reports the item and its tag. getItem later finds items again by that
 * tag across both panels.
 */
package com.bratenix.eflatoolkit.appBar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

/**
 * A page's bottom bar: a row of symbol buttons and, when menu items exist, a "•••" button that
 * opens them as a list above the row. Buttons and menu items both report to one listener with
 * their tag. While the bar is disabled nothing reports clicks; each item keeps its own state.
 */
public class ApplicationBar extends LinearLayout
{
    private final LinearLayout mMenuPanel;
    private final LinearLayout mButtonsPanel;
    private final TextView mMoreButton;
    private OnAppBarItemClickListener mOnAppBarItemClickListener;

    public ApplicationBar(Context context)
    {
        super(context);
        setOrientation(VERTICAL);
        // The bar background is the theme colour passed through ColorHelper.changeSaturation with
        // -0.2.
        setBackgroundColor(ColorHelper.changeSaturation(Settings.getThemeColor(), -0.2f));

        mMenuPanel = new LinearLayout(context);
        mMenuPanel.setOrientation(VERTICAL);
        // The menu list starts hidden and is added above the button row, so when it opens it
        // appears above the buttons.
        mMenuPanel.setVisibility(GONE);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);

        mButtonsPanel = new LinearLayout(context);
        mButtonsPanel.setOrientation(HORIZONTAL);
        mButtonsPanel.setGravity(Gravity.CENTER);
        // Weight 1 with zero width lets the button panel take all the width the "more" button
        // leaves.
        mButtonsPanel.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        int pad = PixelHelper.getPixels(context, 12);
        mMoreButton = new TextView(context);
        mMoreButton.setTypeface(Symbols.getTypeface(context));
        mMoreButton.setText("\u2022\u2022\u2022");
        mMoreButton.setTextColor(Color.WHITE);
        mMoreButton.setTextSize(16);
        mMoreButton.setPadding(pad, pad, pad, pad);
        // Hidden until addMenuItem adds the first menu item, so a bar without menu items shows
        // only its buttons.
        mMoreButton.setVisibility(GONE);
        mMoreButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Checks the bar, not an item; while the bar is disabled the menu can neither open
                // nor close from here.
                if (isEnabled())
                {
                    mMenuPanel.setVisibility(mMenuPanel.getVisibility() == VISIBLE ? GONE : VISIBLE);
                }
            }
        });

        row.addView(mButtonsPanel);
        row.addView(mMoreButton);
        addView(mMenuPanel);
        addView(row);
    }

    public void setOnAppBarItemClickListener(OnAppBarItemClickListener listener)
    {
        mOnAppBarItemClickListener = listener;
    }

    public void addButton(Symbols symbol, String text, String tag)
    {
        ApplicationBarItem item = newItem(symbol, text, tag, false);
        // Each bar button gets weight 1, so n buttons share the panel's width evenly.
        item.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mButtonsPanel.addView(item);
    }

    public void addMenuItem(Symbols symbol, String text, String tag)
    {
        ApplicationBarItem item = newItem(symbol, text, tag, true);
        item.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mMenuPanel.addView(item);
        mMoreButton.setVisibility(VISIBLE);
    }

    /**
     * The button or menu item added with this tag, or null.
     */
    public IApplicationBarItem getItem(String tag)
    {
        // Bar buttons are searched before menu items, so when both use one tag the bar button is
        // returned; tag must not be null, since equals is called on it.
        for (LinearLayout panel : new LinearLayout[]{mButtonsPanel, mMenuPanel})
        {
            for (int i = 0; i < panel.getChildCount(); i++)
            {
                if (tag.equals(panel.getChildAt(i).getTag()))
                {
                    return (IApplicationBarItem) panel.getChildAt(i);
                }
            }
        }
        return null;
    }

    /**
     * Removes the bar buttons; the menu items stay.
     */
    public void clearBarButtons()
    {
        // Buttons removed here no longer match in getItem; the "more" button and the menu stay as
        // they were.
        mButtonsPanel.removeAllViews();
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.5f);
        if (!enabled)
        {
            // Closing the menu on disable keeps it from staying open while its clicks are ignored;
            // enabling again does not reopen it.
            mMenuPanel.setVisibility(GONE);
        }
    }

    private ApplicationBarItem newItem(Symbols symbol, String text, final String tag, final boolean isMenuItem)
    {
        final ApplicationBarItem item = new ApplicationBarItem(getContext(), symbol, text, tag, isMenuItem);
        item.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Both the bar and the item must be enabled; disabling either one silences the
                // item without changing the other's state.
                if (!isEnabled() || !item.isEnabled()) return;
                if (isMenuItem)
                {
                    // A chosen menu item closes the menu before the listener runs.
                    mMenuPanel.setVisibility(GONE);
                }
                if (mOnAppBarItemClickListener != null)
                {
                    mOnAppBarItemClickListener.onClick(item, tag);
                }
            }
        });
        return item;
    }
}
