/*
 * Custom view that paints a progress bar from mPercent and its current size on every draw. The
 * constructor takes its colors from Settings: the front from the theme color, the text from the
 * font color, and the back from the font color passed through ColorHelper.getAlphaColor with 80.
 * The setters clamp or recolor and then invalidate, so the next onDraw shows the change.
 */
package com.bratenix.eflatoolkit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

/**
 * A horizontal bar filled from the left to the percent (0-100), with "n%" in its middle.
 */
public class ProgressViewer extends View
{
    private int mPercent = 0;
    private final Paint mFrontPaint = new Paint();
    private final Paint mBackPaint = new Paint();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ProgressViewer(Context context)
    {
        super(context);
        mFrontPaint.setColor(Settings.getThemeColor());
        mBackPaint.setColor(ColorHelper.getAlphaColor(80, Settings.getFontColor()));
        mTextPaint.setColor(Settings.getFontColor());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public int getPercent()
    {
        return mPercent;
    }

    /**
     * Values outside 0-100 are clamped.
     */
    public void setPercent(int percent)
    {
        // The clamped value is what is stored, so getPercent returns it: 150 becomes 100 and -7
        // becomes 0.
        mPercent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    public void setFrontColor(int color)
    {
        mFrontPaint.setColor(color);
        invalidate();
    }

    public void setBackColor(int color)
    {
        mBackPaint.setColor(color);
        invalidate();
    }

    public void setTextColor(int color)
    {
        mTextPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        canvas.drawRect(0, 0, getWidth(), getHeight(), mBackPaint);
        // The product is computed in ints before the float division, so a 300 px bar at 40 fills
        // 12000 / 100f = 120 px. At 0 the front rectangle is empty.
        canvas.drawRect(0, 0, getWidth() * mPercent / 100f, getHeight(), mFrontPaint);
        mTextPaint.setTextSize(getHeight() * 0.7f);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // ascent is negative and descent positive, so subtracting half their sum moves the
        // baseline down until the glyphs are centred vertically. With height 100, ascent -52 and
        // descent 14, the baseline is 50 + 19 = 69.
        canvas.drawText(mPercent + "%", getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2f, mTextPaint);
    }
}
