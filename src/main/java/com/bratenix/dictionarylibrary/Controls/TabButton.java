/*
 * Draws a narrow strip in the theme colour with white text turned a quarter turn, so the text
 * reads from top to bottom. The strip is mWidth wide, 28 dp by default, and as tall as the text
 * plus one strip width. Changing the text or the width asks for a new layout, because both affect
 * the measured size.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

/**
 * A vertical tab of ResultPanelTab: a strip in the theme color with its text turned to read from
 * top to bottom.
 */
class TabButton extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText = "";
    private int mWidth;

    public TabButton(Context context) {
        super(context);
        mWidth = PixelHelper.getPixels(context, 28);
        mPaint.setColor(Color.WHITE);
        // Text is four sizes below the font setting, converted as dp to pixels.
        mPaint.setTextSize(PixelHelper.getPixels(context, Settings.getFontSize() - 4));
        mPaint.setTextAlign(Paint.Align.CENTER);
        setBackgroundColor(Settings.getThemeColor());
        setClickable(true);
    }

    public void setText(String text) {
        // Null becomes empty, so measuring and drawing never receive null.
        mText = text == null ? "" : text;
        // The height depends on the text length, so a new measure is needed as well as a redraw.
        requestLayout();
        invalidate();
    }

    public void setWidth(int width) {
        mWidth = width;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is the text length plus one width, leaving half a width at each end: 100 px
        // of text on a 56 px strip gives 156 px.
        int length = (int) mPaint.measureText(mText) + mWidth;
        setMeasuredDimension(resolveSize(mWidth, widthMeasureSpec), resolveSize(length, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        canvas.save();
        // Rotates around the centre; with centred alignment, text drawn at (cx, cy) stays centred
        // along the strip.
        canvas.rotate(90, cx, cy);
        // Centres the text's body on the strip's middle line.
        canvas.drawText(mText, cx, cy - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
        canvas.restore();
    }
}
