/*
 * Shows one spoken-test question as three centred, stacked text views: the prompt, its meaning,
 * and the recognised answer coloured green or red by the question's state. The owning page pushes
 * a question in with setQuestion, which redraws the views and then notifies the single registered
 * listener. It later pushes recognised speech in with setAnswer. The panel holds only a reference
 * to the current question and writes answers into that object, so the caller's question list
 * carries the answers afterwards.
 */
package com.bratenix.dictionarylibrary.SpeakTest;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Test.QuestionStates;
import com.bratenix.eflatoolkit.helpers.Settings;

class SpeakQuestionPanel extends LinearLayout {
    private final TextView mTxtQuestion;
    private final TextView mTxtMeaning;
    private final TextView mTxtAnswer;

    private SpeakQuestion mSpeakQuestion;

    /**
     * Only one listener is kept, and it is called on every setQuestion, including a call with
     * null.
     */
    private OnQuestionChangedListener mOnQuestionChangedListener;

    private static final int CORRECTCOLOR = Color.argb(255, 12, 198, 23);
    private static final int WRONGCOLOR = Color.argb(255, 198, 15, 13);

    public void setOnQuestionChangedListener(OnQuestionChangedListener listener) {
        this.mOnQuestionChangedListener = listener;
    }

    public interface OnQuestionChangedListener {
        void questionChanged(SpeakQuestionPanel view, SpeakQuestion speakQuestion);
    }

    public void setQuestion(SpeakQuestion question) {

        this.mSpeakQuestion = question;
        this.onQuestionChanged();
    }

    public SpeakQuestion getQuestion() {

        return this.mSpeakQuestion;
    }

    /**
     * Does nothing when no question is shown. The question's own setAnswer decides its state, and
     * the colour is read back from that state afterwards. So a null text keeps the previous answer
     * text but still recolours it.
     */
    public void setAnswer(String text) {
        if (mSpeakQuestion != null) {
            mSpeakQuestion.setAnswer(text);

            if (text != null) {

                mTxtAnswer.setText(text);
            }

            mTxtAnswer.setTextColor(mSpeakQuestion.getState() == QuestionStates.Right ? CORRECTCOLOR : WRONGCOLOR);
        }
    }

    public SpeakQuestionPanel(Context context) {
        super(context);

        this.setOrientation(LinearLayout.VERTICAL);
        // This params object is also given to the answer view below, so the question and the
        // answer both sit centred with a 30 pixel top margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.setMargins(0, 30, 0, 0);

        this.mTxtQuestion = new TextView(context);
        this.mTxtQuestion.setTextSize(Settings.getFontSize() + 8);
        this.mTxtQuestion.setTextColor(Settings.getFontColor());
        this.mTxtQuestion.setTypeface(null, Typeface.BOLD);
        this.mTxtQuestion.setLayoutParams(layoutParams);
        this.addView(mTxtQuestion);

        LinearLayout.LayoutParams meaningLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        meaningLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        meaningLayoutParams.setMargins(0, 5, 0, 30);


        this.mTxtMeaning = new TextView(context);
        this.mTxtMeaning.setTextSize(Settings.getFontSize());
        this.mTxtMeaning.setTextColor(Settings.getFontColor());
        this.mTxtMeaning.setTypeface(null, Typeface.ITALIC);
        this.mTxtMeaning.setAlpha(0.85F);
        this.mTxtMeaning.setLayoutParams(meaningLayoutParams);

        this.addView(mTxtMeaning);

        this.mTxtAnswer = new TextView(context);
        this.mTxtAnswer.setTextSize(Settings.getFontSize() + 7);
        this.mTxtAnswer.setTextColor(Settings.getFontColor());
        this.mTxtAnswer.setTypeface(null, Typeface.BOLD);
        this.mTxtAnswer.setLayoutParams(layoutParams);
        this.addView(mTxtAnswer);
    }

    /**
     * Refreshes all three views from the current question, and null blanks them. The answer colour
     * is set only when an answer exists, so an unanswered question leaves the colour as it was.
     * The listener is notified after the views are updated.
     */
    private void onQuestionChanged() {
        if (mSpeakQuestion == null) {
            mTxtQuestion.setText("");
            mTxtAnswer.setText("");
            mTxtMeaning.setText("");
        } else {

            mTxtQuestion.setText(mSpeakQuestion.getQuestion());
            mTxtMeaning.setText(mSpeakQuestion.getMeaning());

            if (mSpeakQuestion.getAnswer() == null) {
                mTxtAnswer.setText("");
            } else {
                mTxtAnswer.setText(mSpeakQuestion.getAnswer());
                mTxtAnswer.setTextColor(mSpeakQuestion.getState() == QuestionStates.Right ? CORRECTCOLOR : WRONGCOLOR);
            }
        }

        if (mOnQuestionChangedListener != null) {
            mOnQuestionChangedListener.questionChanged(this, mSpeakQuestion);
        }
    }
}
