/*
 * Horizontal stepper that shows an integer between two buttons that add or subtract one. Both
 * buttons and outside callers go through setValue, which wraps values outside the range to the
 * opposite bound, updates the text and calls the listener. setMinValue and setMaxValue push the
 * other bound so that min stays below max.
 */
package com.bratenix.eflatoolkit.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.buttons.FlatButton;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

public class NumericBox extends LinearLayout
{
    /**
     * The defaults give the range 0 to 100 inclusive, starting at 0.
     */
    private int minValue = 0;
    private int maxValue = 100;
    private int value = 0;
    private final TextView mTxtNumber;
    private final FlatButton mBtnPlus;
    private final FlatButton mBtnMinus;
    private OnValueChangedListener mOnValueChangedListener;

    public NumericBox(Context context)
    {
        super(context);
        setOrientation(HORIZONTAL);
        // With right-to-left direction, the children added below run from the right: plus on the
        // right, the number in the middle, minus on the left.
        setLayoutDirection(LAYOUT_DIRECTION_RTL);

        int padding = PixelHelper.getPixels(context, 15);
        // This one LayoutParams object is shared by both buttons, so they get the same margins and
        // centring.
        LinearLayout.LayoutParams btnLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        btnLayoutParams.setMargins(padding, padding, padding, padding);
        btnLayoutParams.gravity = Gravity.CENTER;

        // region <Button: Minus>
        mBtnMinus = new FlatButton(context);
        mBtnMinus.setSymbol(Symbols.Minus);
        mBtnMinus.setSize(PixelHelper.getPixels(context, 56));
        mBtnMinus.setLayoutParams(btnLayoutParams);
        mBtnMinus.setBackground(ColorHelper.getAlphaColor(160, Settings.getThemeColor()));
        mBtnMinus.setPressedBackground(ColorHelper.getAlphaColor(240, Settings.getThemeColor()));
        mBtnMinus.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // At the minimum this asks for one below the range, and setValue wraps it to the
                // maximum.
                setValue(value - 1);
            }
        });
        // endregion
        // region <Button: Plus>
        mBtnPlus = new FlatButton(context);
        mBtnPlus.setSymbol(Symbols.Plus);
        mBtnPlus.setSize(PixelHelper.getPixels(context, 56));
        mBtnPlus.setLayoutParams(btnLayoutParams);
        mBtnPlus.setBackground(ColorHelper.getAlphaColor(160, Settings.getThemeColor()));
        mBtnPlus.setPressedBackground(ColorHelper.getAlphaColor(240, Settings.getThemeColor()));
        mBtnPlus.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                setValue(value + 1);
            }
        });
        // endregion
        // region <Text View>
        LayoutParams txtLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        txtLayoutParams.gravity = Gravity.CENTER;

        mTxtNumber = new TextView(context);
        mTxtNumber.setTextSize(31.0f);
        mTxtNumber.setTextColor(Settings.getFontColor());
        mTxtNumber.setLayoutParams(txtLayoutParams);
        mTxtNumber.setText(String.valueOf(value));
        // endregion
        // region <Add Views To Layout>
        addView(mBtnPlus);
        addView(mTxtNumber);
        addView(mBtnMinus);
        // endregion
    }

    public void setOnValueChangedListener(OnValueChangedListener listener)
    {
        mOnValueChangedListener = listener;
    }

    public int getMaxValue()
    {
        return maxValue;
    }

    public void setMaxValue(int maxValue)
    {
        this.maxValue = maxValue;
        if (this.maxValue <= minValue)
        {
            // Keeps min strictly below max: min 0 with setMaxValue(0) gives min -1. The current
            // value and text are left as they are.
            minValue = maxValue - 1;
        }
    }

    public int getMinValue()
    {
        return minValue;
    }

    public void setMinValue(int minValue)
    {
        this.minValue = minValue;
        if (this.minValue >= maxValue)
        {
            // Mirror of setMaxValue: max 100 with setMinValue(100) gives max 101.
            maxValue = minValue + 1;
        }
    }

    public int getValue()
    {
        return value;
    }

    public void setValue(int value)
    {
        int oldValue = this.value;
        this.value = value;
        // Any value below the range goes to the maximum, not only one step below. With 0 to 100,
        // both -1 and -50 give 100, and 101 gives 0.
        if (this.value < minValue)
        {
            this.value = maxValue;
        }
        if (this.value > maxValue)
        {
            this.value = minValue;
        }
        mTxtNumber.setText(String.valueOf(this.value));
        // Called on every setValue, even when the value did not change.
        invokeOnValueChanged(oldValue, this.value);
    }

    public void setTextSize(float value)
    {
        mTxtNumber.setTextSize(value);
    }

    public void setFontColor(int color)
    {
        mTxtNumber.setTextColor(color);
        // Also recolours both button symbols through their foreground.
        mBtnMinus.setForeground(color);
        mBtnPlus.setForeground(color);
    }

    private void invokeOnValueChanged(int oldValue, int newValue)
    {
        if (mOnValueChangedListener != null)
        {
            mOnValueChangedListener.onValueChanged(oldValue, newValue);
        }
    }

    public interface OnValueChangedListener
    {
        void onValueChanged(int oldValue, int newValue);
    }
}
