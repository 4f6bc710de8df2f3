/*
 * Builds one bar entry as a LinearLayout with a symbol TextView and a caption TextView, both
 * white. The isMenuItem flag chooses between two layouts: stacked and compact for bar buttons,
 * side by side and larger for menu rows. Callers change the item afterwards through the
 * interface's setters.
 */
package com.bratenix.eflatoolkit.appBar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.helpers.PixelHelper;

/**
 * A bar button (symbol over a small caption) or a menu row (symbol beside the text). Its tag is
 * the key given when it was added.
 */
class ApplicationBarItem extends LinearLayout implements IApplicationBarItem
{
    private final TextView mSymbolView;
    private final TextView mTextView;

    ApplicationBarItem(Context context, Symbols symbol, String text, String tag, boolean isMenuItem)
    {
        super(context);
        setTag(tag);
        setClickable(true);
        // Bar buttons stack the symbol above the caption; menu rows put the two side by side.
        setOrientation(isMenuItem ? HORIZONTAL : VERTICAL);
        setGravity(isMenuItem ? Gravity.CENTER_VERTICAL : Gravity.CENTER_HORIZONTAL);
        int pad = PixelHelper.getPixels(context, isMenuItem ? 12 : 6);
        // Vertical padding is half the horizontal: a bar button gets 6 dp at the sides and 3 dp
        // top and bottom, a menu row 12 dp and 6 dp.
        setPadding(pad, pad / 2, pad, pad / 2);

        mSymbolView = new TextView(context);
        mSymbolView.setTypeface(Symbols.getTypeface(context));
        mSymbolView.setTextColor(Color.WHITE);
        mSymbolView.setTextSize(isMenuItem ? 20 : 24);
        mSymbolView.setGravity(Gravity.CENTER);

        mTextView = new TextView(context);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setTextSize(isMenuItem ? 17 : 11);
        // Keeps long captions to one line.
        mTextView.setSingleLine(true);
        if (isMenuItem)
        {
            // Separates the menu text from the symbol by the same 12 dp used at the sides.
            mTextView.setPadding(pad, 0, 0, 0);
        }

        addView(mSymbolView);
        addView(mTextView);
        setSymbol(symbol);
        setText(text);
    }

    @Override
    public void setSymbol(Symbols symbol)
    {
        // symbol must not be null, since its c field is read directly.
        mSymbolView.setText(symbol.c);
    }

    @Override
    public void setText(String text)
    {
        mTextView.setText(text);
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        // The enabled state is also what ApplicationBar's click handler checks before it reports a
        // click.
        setAlpha(enabled ? 1f : 0.4f);
    }
}
