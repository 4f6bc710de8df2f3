/*
 * Draws a circle in the top-left square of the view, with a fill that starts fully transparent and
 * an outline that starts in the settings font colour at width 1. onSizeChanged sets the radius,
 * and the setters repaint only after the first onDraw.
 */
package com.bratenix.eflatoolkit.shapes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.bratenix.eflatoolkit.helpers.Settings;

public class EllipseView extends View
{
    private float mRadius;
    private final Paint mFillPaint;
    private final Paint mStrokePaint;
    /**
     * Set by the first onDraw; until then the pending first draw will read the new paint values
     * anyway.
     */
    private boolean mIsDrawn = false;

    public EllipseView(final Context context)
    {
        super(context);
        // FILL PAINT
        mFillPaint = new Paint();
        mFillPaint.setColor(Color.argb(0, 0, 0, 0));
        mFillPaint.setStyle(Paint.Style.FILL);
        // STROKE PAINT
        mStrokePaint = new Paint();
        mStrokePaint.setColor(Settings.getFontColor());
        mStrokePaint.setStrokeWidth(1.0f);
        mStrokePaint.setStyle(Paint.Style.STROKE);
    }

    public void setColor(int color)
    {
        mFillPaint.setColor(color);
        if (mIsDrawn)
        {
            invalidate();
        }
    }

    public void setStrokeColor(int color)
    {
        mStrokePaint.setColor(color);
        if (mIsDrawn)
        {
            invalidate();
        }
    }

    public void setStrokeWidth(float width)
    {
        mStrokePaint.setStrokeWidth(width);
        if (mIsDrawn)
        {
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        mIsDrawn = true;
        // DRAW FILL
        canvas.drawCircle(mRadius, mRadius, mRadius - mStrokePaint.getStrokeWidth() / 2f, mFillPaint);
        // DRAW STROKE
        canvas.drawCircle(mRadius, mRadius, mRadius - mStrokePaint.getStrokeWidth() / 2f, mStrokePaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division happens before the float store, so a 101 by 101 view gives 50, and 101
        // by 60 gives 30.
        mRadius = (Math.min(w, h)) / 2;
    }
}
