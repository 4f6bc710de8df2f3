/*
 * Custom view that strokes one line segment. The constructor sets up an anti-aliased stroke paint,
 * one pixel wide and in the settings' font color. Each setter changes the segment, color or width
 * and calls invalidate so the framework schedules a redraw, and onDraw reads the current
 * Coordinate on every pass.
 */
package com.bratenix.eflatoolkit.shapes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.bratenix.eflatoolkit.helpers.Settings;

/**
 * Draws one straight line between the points of its Coordinate, in the view's own pixels.
 */
public class LineView extends View
{
    private final Paint mPaint;
    /**
     * Starts as a zero-length segment at the origin, so a draw before setCoordinate has nothing to
     * span. setCoordinate must not be given null, since onDraw dereferences the field without a
     * check.
     */
    private Coordinate mCoordinate = new Coordinate(0, 0, 0, 0);

    public LineView(Context context)
    {
        super(context);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Settings.getFontColor());
        mPaint.setStrokeWidth(1.0f);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public void setCoordinate(Coordinate coordinate)
    {
        mCoordinate = coordinate;
        invalidate();
    }

    public void setColor(int color)
    {
        mPaint.setColor(color);
        invalidate();
    }

    public void setStrokeWidth(float width)
    {
        mPaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        canvas.drawLine(mCoordinate.getX1(), mCoordinate.getY1(), mCoordinate.getX2(), mCoordinate.getY2(), mPaint);
    }
}
