/*
 * Builds a horizontal row of two text views: the first draws a symbol character in the symbol
 * typeface, and the second draws plain text. Both take their colour and size from Settings once,
 * when constructed, so later setting changes do not restyle a view that already exists.
 */
package com.bratenix.eflatoolkit.common;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

/**
 * A symbol followed by a short text on one line, e.g. a clock and the elapsed time.
 */
public class InfoView extends LinearLayout
{
    private final TextView mSymbolView;
    private final TextView mTextView;

    public InfoView(Context context)
    {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        mSymbolView = new TextView(context);
        mSymbolView.setTypeface(Symbols.getTypeface(context));
        mSymbolView.setTextColor(Settings.getFontColor());
        // The symbol is 2 sp larger than the text, e.g. 20 sp beside 18 sp at the default size,
        // and 6 dp of right padding separates the two.
        mSymbolView.setTextSize(Settings.getFontSize() + 2);
        mSymbolView.setPadding(0, 0, PixelHelper.getPixels(context, 6), 0);

        mTextView = new TextView(context);
        mTextView.setTextColor(Settings.getFontColor());
        mTextView.setTextSize(Settings.getFontSize());

        addView(mSymbolView);
        addView(mTextView);
    }

    public void setSymbol(Symbols symbol)
    {
        mSymbolView.setText(symbol.c);
    }

    public void setText(String text)
    {
        mTextView.setText(text);
    }
}
