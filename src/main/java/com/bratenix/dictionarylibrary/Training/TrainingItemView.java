/*
 * Shows one training pair as a vertical card: two rows, each with a speaker button and a word,
 * then a right-aligned heart button. setTrainingItem binds an item and its memorized state. The
 * constructor's click handlers read whatever item is bound at click time, so the same view can be
 * rebound without new listeners. Toggling the heart saves the flag through TrainingDBHelper. When
 * the card sits in a WordListView that shows one category, the toggle also slides the card off to
 * the left.
 */
package com.bratenix.dictionarylibrary.Training;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Classes.MediaPlayerHelper;
import com.bratenix.eflatoolkit.buttons.FlatButton;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.helpers.AnimationHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

import java.util.Locale;

@SuppressWarnings("FieldCanBeLocal")
class TrainingItemView extends LinearLayout {
    private final TextView mTxtWord1;
    private final FlatButton mBtnListen1, mBtnListen2;
    private final TextView mTxtWord2;
    private final FlatButton mBtnMemorized;

    /**
     * Null until setTrainingItem runs; every click handler checks it first, so a tap on an unbound
     * view does nothing.
     */
    private TrainingItem mTrainingItem;

    public void setTrainingItem(TrainingItem item)
    {
        mTrainingItem = item;
        mTxtWord1.setText(mTrainingItem.getWord1());
        mTxtWord2.setText(mTrainingItem.getWord2());
        // Filled heart when memorized, outline heart otherwise; the heart click handler repeats
        // this after flipping the flag.
        mBtnMemorized.setSymbol(mTrainingItem.isMemorized() ? Symbols.Heart : Symbols.HeartLine);
    }

    public TrainingItem getTrainingItem() { return mTrainingItem; }

    public TrainingItemView(final Context context) {
        super(context);

        this.setOrientation(VERTICAL);
        this.setBackgroundColor(Settings.getThemeColor());

        LinearLayout lnrWord1 = new LinearLayout(context);
        lnrWord1.setOrientation(HORIZONTAL);

        int defMargin = PixelHelper.getPixels(context, 10f);

        mTxtWord1 = new TextView(context);
        mTxtWord1.setTextSize(Settings.getFontSize() + 2);
        mTxtWord1.setTextColor(Color.argb(255, 255, 255, 255));

        mBtnListen1 = new FlatButton(context);
        mBtnListen1.setForeground(Color.argb(255, 255, 255, 255));
        // Transparent at rest and a half-transparent light grey (alpha 120) while pressed, so the
        // button shows only its symbol on the themed card.
        mBtnListen1.setBackground(Color.argb(0, 0, 0, 0));
        mBtnListen1.setPressedBackground(Color.argb(120, 240, 240, 240));
        mBtnListen1.setSize(PixelHelper.getPixels(context, 36));
        mBtnListen1.setSymbol(Symbols.Sound);
        mBtnListen1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The locale is built from the item's language code at click time, so speech
                // always follows the currently bound item.
                if (mTrainingItem != null)
                    MediaPlayerHelper.speak(mTrainingItem.getWord1(), new Locale(mTrainingItem.getLangCode1()));
            }
        });
        lnrWord1.addView(mBtnListen1);
        lnrWord1.addView(mTxtWord1);

        LinearLayout lnrWord2 = new LinearLayout(context);
        lnrWord2.setOrientation(HORIZONTAL);

        mTxtWord2 = new TextView(context);
        mTxtWord2.setTextSize(Settings.getFontSize() + 2);
        // The second word uses 230 instead of the first word's 255, a slightly dimmer white.
        mTxtWord2.setTextColor(Color.argb(255, 230, 230, 230));

        mBtnListen2 = new FlatButton(context);
        mBtnListen2.setForeground(Color.argb(255, 255, 255, 255));
        mBtnListen2.setBackground(Color.argb(0, 0, 0, 0));
        mBtnListen2.setPressedBackground(Color.argb(120, 240, 240, 240));
        mBtnListen2.setSize(PixelHelper.getPixels(context, 36));
        mBtnListen2.setSymbol(Symbols.Sound);
        mBtnListen2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (mTrainingItem != null)
                    MediaPlayerHelper.speak(mTrainingItem.getWord2(), new Locale(mTrainingItem.getLangCode2()));
            }
        });
        lnrWord2.addView(mBtnListen2);
        lnrWord2.addView(mTxtWord2);

        LayoutParams btnLayout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Gravity RIGHT inside this vertical LinearLayout pushes only the heart button to the
        // right edge, inset by defMargin.
        btnLayout.gravity = Gravity.RIGHT;
        btnLayout.setMargins(0,0,defMargin,0);
        mBtnMemorized = new FlatButton(context);
        mBtnMemorized.setForeground(Color.argb(255, 255, 255, 255));
        mBtnMemorized.setBackground(Color.argb(0, 0, 0, 0));
        mBtnMemorized.setPressedBackground(Color.argb(120, 240, 240, 240));
        mBtnMemorized.setSize(PixelHelper.getPixels(context, 54));
        mBtnMemorized.setLayoutParams(btnLayout);
        mBtnMemorized.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (mTrainingItem != null)
                {
                    // setMemorized takes an int, so the flipped boolean is passed as 1 or 0; the
                    // symbol is then read back from the item rather than from the local flip.
                    mTrainingItem.setMemorized(!mTrainingItem.isMemorized() ? 1 : 0);
                    mBtnMemorized.setSymbol(mTrainingItem.isMemorized() ? Symbols.Heart : Symbols.HeartLine);
                    // Saves the new flag at once, before any animation, so the stored state is
                    // updated whether or not the card slides away.
                    TrainingDBHelper.update(context, mTrainingItem);
                    // In a category list the toggled item no longer matches that list, so the card
                    // slides from its current offset to minus twice its measured width; for
                    // example, a card 400 px wide ends at -800, fully out of view. The values 500
                    // and 1000 are passed to AnimationHelper unchanged.
                    if (TrainingItemView.this.getParent() instanceof WordListView) {
                        // slide the item out unless the list shows all words
                        if (((WordListView) TrainingItemView.this.getParent()).getCategory() != -1)
                            AnimationHelper.slideHorizontal(TrainingItemView.this
                                    , TrainingItemView.this.getTranslationX()
                                    , TrainingItemView.this.getMeasuredWidth() * -2
                                    , 500
                                    , 1000);
                    }
                }
            }
        });

        this.addView(lnrWord1);
        this.addView(lnrWord2);
        this.addView(mBtnMemorized);
    }
}
