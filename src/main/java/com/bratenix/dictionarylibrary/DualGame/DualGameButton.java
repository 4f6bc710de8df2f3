/*
 * A coloured, centred text tile that flips its checked state on each click and restyles itself:
 * while checked it uses the checked background, bold text and a font two units larger. Each change
 * of state, whether it comes from a click, toggle or setChecked, is passed to the one registered
 * listener. The couple field stores a paired text for other code to compare against. Touches scale
 * and fade the tile through a helper, and the touch listener returns false so the click still
 * fires.
 */
package com.bratenix.dictionarylibrary.DualGame;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import com.bratenix.eflatoolkit.helpers.AnimationHelper;
import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

public class DualGameButton extends TextView implements Checkable {
    public DualGameButton(Context context) {
        super(context);
        setIncludeFontPadding(false);
        setGravity(Gravity.CENTER);
        // Field initializers run after super() and before this body, so the colours and font size
        // below are already set at this point.
        setBackgroundColor(mBackground);
        setTextColor(mForeground);
        setTextSize(mFontSize);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                AnimationHelper.scaleXY(DualGameButton.this, motionEvent, 0.95f, 0.95f);
                AnimationHelper.alpha(DualGameButton.this, motionEvent, 0.9f);
                // The event is left unconsumed, so the click listener still receives it and
                // toggles the tile.
                return false;
            }
        });
    }

    /**
     * The base size is four units below the app-wide font size; checked tiles add two back.
     */
    private float mFontSize = Settings.getFontSize() - 4;
    private int mBackground = Settings.getThemeColor();
    private int mForeground = Color.argb(255, 255, 255, 255);
    private int mCheckedBackground = ColorHelper.getAlphaColor(128, Settings.getThemeColor());
    private int mDisabledBackground = Color.argb(100, 100, 100, 100);
    private boolean mIsChecked;
    private String mCouple;

    public String getCouple() {
        return mCouple;
    }

    public void setCouple(String couple) {
        mCouple = couple;
    }

    private OnCheckedListener mOncheckedChangedListener;

    public void setOnCheckedChangedListener(OnCheckedListener listener) {
        mOncheckedChangedListener = listener;
    }

    public void setFontSize(float fontSize) {
        mFontSize = fontSize;
        setTextSize(mFontSize);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Enabling always sets the unchecked background, even on a tile that is still checked.
        if (enabled) {
            setBackgroundColor(mBackground);
            setTextColor(mForeground);
        } else {
            setBackgroundColor(mDisabledBackground);
            setTextColor(ColorHelper.getAlphaColor(128, mForeground));
        }
        super.setEnabled(enabled);
    }

    private void onCheckedChanged() {
        if (mIsChecked) {
            setBackgroundColor(mCheckedBackground);
            setTypeface(null, Typeface.BOLD);
            setTextSize(mFontSize + 2);
        } else {
            setBackgroundColor(mBackground);
            setTypeface(null, Typeface.NORMAL);
            setTextSize(mFontSize);
        }

        // The listener runs after the restyling, so it sees the tile already in its new look.
        if (mOncheckedChangedListener != null)
            mOncheckedChangedListener.checkedChanged(this, mIsChecked);
    }

    @Override
    public void setChecked(boolean checked) {
        // Only a real change restyles and notifies, so setting the same value twice raises no
        // event; toggle, by contrast, always notifies.
        if (mIsChecked != checked) {
            mIsChecked = checked;
            onCheckedChanged();
        }
    }

    @Override
    public boolean isChecked() {
        return mIsChecked;
    }

    @Override
    public void toggle() {
        mIsChecked = !mIsChecked;
        onCheckedChanged();
    }

    public interface OnCheckedListener {
        void checkedChanged(DualGameButton checkable, boolean isChecked);
    }
}
