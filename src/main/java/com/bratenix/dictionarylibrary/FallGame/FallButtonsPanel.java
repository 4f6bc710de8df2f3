/*
 * Answer row for the fall game: the constructor builds three equal-width themed TextViews, and a
 * tap on any of them hides all three and passes its text to the listener. The caller then supplies
 * the next three choices through setButtonsTextes, which makes the row visible again.
 */
package com.bratenix.dictionarylibrary.FallGame;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

/**
 * A row of three answer buttons. A tap reports the button's text and hides the row, so each
 * falling word gets one answer; setButtonsTextes shows the row again.
 */
class FallButtonsPanel extends LinearLayout {
    /**
     * Fixed at three; setButtonsTextes reads texts[0] to texts[2], so it needs an array of at
     * least three.
     */
    private final TextView[] mButtons = new TextView[3];
    private OnButtonSelectedListener mOnButtonSelectedListener;

    public interface OnButtonSelectedListener {
        void onSelected(FallButtonsPanel fallButtonsPanel, String text);
    }

    public void setOnButtonSelectedListener(OnButtonSelectedListener listener) {
        mOnButtonSelectedListener = listener;
    }

    public FallButtonsPanel(Context context) {
        super(context);
        setOrientation(HORIZONTAL);

        int margin = PixelHelper.getPixels(context, 1);
        for (int i = 0; i < mButtons.length; i++) {
            // Zero width with weight 1 splits the row into equal thirds.
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            params.setMargins(margin, 0, margin, 0);

            mButtons[i] = new TextView(context);
            mButtons[i].setLayoutParams(params);
            mButtons[i].setGravity(Gravity.CENTER);
            mButtons[i].setBackgroundColor(Settings.getThemeColor());
            mButtons[i].setTextColor(Color.argb(255, 255, 255, 255));
            mButtons[i].setTextSize(Settings.getFontSize());
            mButtons[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hiding comes before the callback, so a listener that calls setButtonsTextes
                    // inside onSelected keeps the row visible instead of having it hidden
                    // afterwards.
                    hideButtons();
                    if (mOnButtonSelectedListener != null)
                        mOnButtonSelectedListener.onSelected(FallButtonsPanel.this, ((TextView) view).getText().toString());
                }
            });
            addView(mButtons[i]);
        }
    }

    public void setButtonsTextes(String[] texts) {
        for (int i = 0; i < mButtons.length; i++) {
            mButtons[i].setText(texts[i]);
            mButtons[i].setVisibility(VISIBLE);
        }
    }

    public void hideButtons() {
        // INVISIBLE rather than GONE keeps the row's space, so the layout does not shift between
        // words.
        for (TextView button : mButtons)
            button.setVisibility(INVISIBLE);
    }
}
