/*
 * Draws its own circle and glyph instead of using a drawable, and tracks the pressed state from
 * raw touch events. Colours default from Settings at construction, and each setter triggers a
 * redraw. Clicks are still handled by the base View, so setOnClickListener works as usual.
 */
package com.bratenix.eflatoolkit.buttons;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

/**
 * A round button that shows one symbol glyph. It is size x size pixels whatever its layout
 * params, shows the pressed colours while touched and is drawn faded while disabled.
 */
public class FlatButton extends View
{
    private int mSize;
    private Symbols mSymbol;
    /**
     * Read from Settings once, when the button is built; later Settings changes do not reach
     * buttons that already exist.
     */
    private int mForeground = Settings.getFontColor();
    private int mBackground = Color.TRANSPARENT;
    private int mPressedForeground = Settings.getFontColor();
    /**
     * The default pressed fill is ColorHelper.getAlphaColor called with 80 and the font colour.
     */
    private int mPressedBackground = ColorHelper.getAlphaColor(80, Settings.getFontColor());
    private boolean mIsPressed = false;
    private final Paint mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FlatButton(Context context)
    {
        super(context);
        // 48 dp until setSize is called; at density 2 that is 96 px.
        mSize = PixelHelper.getPixels(context, 48);
        mTextPaint.setTypeface(Symbols.getTypeface(context));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        setClickable(true);
    }

    public void setSize(int size)
    {
        mSize = size;
        // A size change needs a new layout pass, not just a redraw.
        requestLayout();
        invalidate();
    }

    public void setSymbol(Symbols symbol)
    {
        mSymbol = symbol;
        invalidate();
    }

    public void setForeground(int color)
    {
        mForeground = color;
        invalidate();
    }

    public void setBackground(int color)
    {
        mBackground = color;
        invalidate();
    }

    public void setPressedForeground(int color)
    {
        mPressedForeground = color;
        invalidate();
    }

    public void setPressedBackground(int color)
    {
        mPressedBackground = color;
        invalidate();
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.35f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The measure specs are ignored, so a parent's MATCH_PARENT or fixed size has no effect.
        setMeasuredDimension(mSize, mSize);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (isEnabled())
        {
            int action = event.getActionMasked();
            // The press starts on ACTION_DOWN and lasts through moves; UP, CANCEL or any other
            // action ends it, and a move that did not follow a DOWN does not start it.
            boolean pressed = action == MotionEvent.ACTION_DOWN || (mIsPressed && action == MotionEvent.ACTION_MOVE);
            // Redraws only when the state changes, not on every move.
            if (pressed != mIsPressed)
            {
                mIsPressed = pressed;
                invalidate();
            }
        }
        // Passing the event on lets the base View handle clicks and long clicks.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Half the smaller side: a 96 x 96 view gives radius 48, and the glyph size below is set
        // to the same 48.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        mBackPaint.setColor(mIsPressed ? mPressedBackground : mBackground);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mBackPaint);
        if (mSymbol != null)
        {
            mTextPaint.setColor(mIsPressed ? mPressedForeground : mForeground);
            mTextPaint.setTextSize(radius);
            // Centres the glyph's box vertically on the circle.
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            // With ascent -40 and descent 10 on a 96 px view, the baseline is 48 - (-30 / 2) = 63.
            canvas.drawText(mSymbol.c, getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2f, mTextPaint);
        }
    }
}
