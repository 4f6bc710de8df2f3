/*
 * Joins a FallArea with a 60 dp row of answer buttons below it and runs the quiz round by round.
 * Each round takes three random training items from the database, labels the buttons with their
 * native-language words, raises the fall velocity by one and drops one of the three items. A
 * button press goes to FallArea.setAnswer. A right answer adds to the correct count and a landing
 * adds to the wrong count, and both are reported to the answered listener. A landing or the end of
 * the game also hides the buttons. FallArea's can-set callback triggers each next round.
 */
package com.bratenix.dictionarylibrary.FallGame;

import android.content.Context;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.Training.TrainingDBHelper;
import com.bratenix.dictionarylibrary.Training.TrainingItem;
import com.bratenix.eflatoolkit.helpers.PixelHelper;

import java.util.ArrayList;
import java.util.Random;

class FallGamePanel extends RelativeLayout {
    private final TrainingDBHelper mTrainingDBHelper;
    private final FallArea mFallArea;
    private final FallButtonsPanel mFallButtonsPanel;
    private final String mNativeLangCode;
    private final Random mRnd;

    private int mQuestionsCount;

    public void setOnGameEndedListener(FallArea.OnGameEndedListener onGameEndedListener) {
        mOnGameEndedListener = onGameEndedListener;
    }

    public FallArea.OnGameEndedListener mOnGameEndedListener;

    public interface OnAnsweredListener {
        public void onAnswered(boolean isCorrect);
    }

    public OnAnsweredListener mOnAnsweredListener;

    public void setOnAnsweredListener(OnAnsweredListener onAnsweredListener) {
        mOnAnsweredListener = onAnsweredListener;
    }

    public int getQuestionsCount() {
        return mQuestionsCount;
    }

    private int mCorrectCount;

    public int getCorrectCount() {
        return mCorrectCount;
    }

    private int mWrongCount;

    public int getWrongCount() {
        return mWrongCount;
    }

    public FallGamePanel(Context context, String nativeLangCode) {
        super(context);

        mNativeLangCode = nativeLangCode;
        mTrainingDBHelper = new TrainingDBHelper(context);

        RelativeLayout.LayoutParams lpArea =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The bottom margin equals the button row's height, so the area ends where the buttons
        // begin.
        lpArea.setMargins(0, 0, 0, PixelHelper.getPixels(context, 60));
        mFallArea = new FallArea(context, mNativeLangCode);
        mFallArea.setLayoutParams(lpArea);

        RelativeLayout.LayoutParams lpFallButtons =
                new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lpFallButtons.addRule(ALIGN_PARENT_BOTTOM);
        // The fixed height replaces the WRAP_CONTENT given above.
        lpFallButtons.height = PixelHelper.getPixels(context, 60);
        mFallButtonsPanel = new FallButtonsPanel(context);
        mFallButtonsPanel.setLayoutParams(lpFallButtons);

        this.addView(mFallArea);
        this.addView(mFallButtonsPanel);

        mRnd = new Random();

        mFallArea.setOnGameEndedListener(areaOnGameEndedListener);
        mFallArea.setOnCanSetNewItemListener(areaOnCanSetListener);
        mFallArea.setOnItemFellListener(areaOnFellListener);
        mFallArea.setOnRightAnsweredListener(areaOnRightListener);

        mFallButtonsPanel.setOnButtonSelectedListener(btnSelectedListener);
    }

    public void setNewQuestion(ArrayList<TrainingItem> items) {
        // Once the area is over, no question is counted; the buttons are only hidden.
        if (mFallArea.isOver()) {
            mFallButtonsPanel.hideButtons();
            return;
        }

        if (items.size() < 3)
            throw new IndexOutOfBoundsException("Items count must be over three");

        // The velocity is 90 plus the question count, so the first question falls at 91 and the
        // third at 93.
        mQuestionsCount++;
        mFallArea.setVelocity(90 + mQuestionsCount);
        String[] texts = new String[3];
        for (int i = 0; i < texts.length; i++) {
            // This uses the same side test as FallArea.setNewItem, so each label equals the
            // meaning that item would ask for, and exactly the dropped item's button holds the
            // right answer.
            if (mNativeLangCode.equals(items.get(i).getLangCode1())) {
                texts[i] = items.get(i).getWord1();
            } else {
                texts[i] = items.get(i).getWord2();
            }
        }

        mFallButtonsPanel.setButtonsTextes(texts);

        // Only the first three items are used, and one of them is chosen at random to fall.
        mFallArea.setNewItem(items.get(mRnd.nextInt(3)));
    }

    public void newGame() {
        // FallArea.newGame requests the first question synchronously, so the counters and
        // velocity are reset before it and the first question counts.
        mQuestionsCount = 0;
        mCorrectCount = 0;
        mWrongCount = 0;
        mFallArea.setVelocity(90);
        mFallArea.newGame();
    }

    FallArea.OnCanSetNewItemListener areaOnCanSetListener = new FallArea.OnCanSetNewItemListener() {
        @Override
        public void canSet() {
            // If fewer than three items come back, setNewQuestion throws.
            FallGamePanel.this.setNewQuestion(mTrainingDBHelper.getRandomItems(3, false));
        }
    };

    FallArea.OnGameEndedListener areaOnGameEndedListener = new FallArea.OnGameEndedListener() {
        @Override
        public void onEnded() {
            mFallButtonsPanel.hideButtons();
            if (mOnGameEndedListener != null)
                mOnGameEndedListener.onEnded();
        }
    };

    FallArea.OnItemFellListener areaOnFellListener = new FallArea.OnItemFellListener() {
        @Override
        public void onFell() {
            mFallButtonsPanel.hideButtons();
            // Only a landing counts as wrong; pressing a wrong button changes no counter here.
            mWrongCount++;
            if (mOnAnsweredListener != null)
                mOnAnsweredListener.onAnswered(false);
        }
    };

    FallArea.OnRightAnsweredListener areaOnRightListener = new FallArea.OnRightAnsweredListener() {
        @Override
        public void onCorrect() {
            mCorrectCount++;
            if (mOnAnsweredListener != null)
                mOnAnsweredListener.onAnswered(true);
        }
    };

    FallButtonsPanel.OnButtonSelectedListener btnSelectedListener = new FallButtonsPanel.OnButtonSelectedListener() {
        @Override
        public void onSelected(FallButtonsPanel fallButtonsPanel, String text) {
            // FallArea ignores the text while no word is falling or the current word is already
            // answered.
            mFallArea.setAnswer(text);
        }
    };
}
