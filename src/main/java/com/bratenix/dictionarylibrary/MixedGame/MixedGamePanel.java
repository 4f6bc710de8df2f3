/*
 * Runs one question of a letter-arrangement game: a writing box at the top, the word and its
 * meaning under it, and a three-column panel of letter buttons at the bottom. Pressing a letter
 * button disables it and writes its letter into the box, and each text change is stored back into
 * the current question as its answer. setQuestion slides the panel out, then rebuilds it from the
 * question and slides it back in, so a question the user returns to gets its stored answer and
 * used letters back. While enabled, the word and meaning stay blank and the buttons are visible;
 * when disabled, the word and meaning are shown and the box's compare is called.
 */
package com.bratenix.dictionarylibrary.MixedGame;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Writing.LetterButton;
import com.bratenix.dictionarylibrary.Writing.LetterButtonsPanel;
import com.bratenix.dictionarylibrary.Writing.WritingTextBox;
import com.bratenix.eflatoolkit.helpers.Settings;

import java.util.ArrayList;
import java.util.Arrays;

class MixedGamePanel extends RelativeLayout {

    private final Context mContext;

    private final WritingTextBox mWritingTextBox;
    private final LetterButtonsPanel mLetterButtonsPanel;
    private final TextView mTxtAnswer;
    private final TextView mTxtMeaning;

    private MixedQuestion mMixedQuestion;
    private OnQuestionChangedListener mOnQuestionChangedListener;
    /**
     * True while a test runs; it decides button visibility and, at each updateQuestion, whether
     * the word and meaning are hidden and whether compare is called.
     */
    private boolean mIsEnable;

    public void setOnQuestionChangedListener(OnQuestionChangedListener onQuestionChangedListener) {
        this.mOnQuestionChangedListener = onQuestionChangedListener;
    }

    /**
     * mMixedQuestion changes at once, so getQuestion returns the new question right away, but the
     * view only shows it once the slide-out ends; direction 1 leaves to the left and enters from
     * the right, -1 the reverse.
     */
    public void setQuestion(MixedQuestion question, int direction){
        mMixedQuestion = question;
        slide(direction);
    }

    public MixedQuestion getQuestion() {
        return mMixedQuestion;
    }

    /**
     * Only the button panel reacts here; the word, meaning and comparison follow the flag at the
     * next updateQuestion.
     */
    public void setIsEnable(boolean isEnable) {
        this.mIsEnable = isEnable;
        this.mLetterButtonsPanel.setVisibility(mIsEnable ? VISIBLE : INVISIBLE);
    }

    public MixedGamePanel(Context context, String foreignLanguageCode) {
        super(context);

        mContext = context;

        RelativeLayout.LayoutParams writingTextBoxLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        writingTextBoxLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        mWritingTextBox = new WritingTextBox(mContext);
        mWritingTextBox.setLayoutParams(writingTextBoxLayoutParams);
        mWritingTextBox.setId(generateViewId());
        mWritingTextBox.setIsSelectable(false);
        mWritingTextBox.setDeleteButtonVisibility(INVISIBLE);

        // The Arabic and Hebrew codes switch the writing box to right-to-left.
        if (Arrays.asList("ar", "he").contains(foreignLanguageCode))
            mWritingTextBox.setDirection(View.LAYOUT_DIRECTION_RTL);

        RelativeLayout.LayoutParams letterButtonsPanelLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        letterButtonsPanelLayoutParams.addRule(CENTER_HORIZONTAL);
        letterButtonsPanelLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        letterButtonsPanelLayoutParams.setMargins(20, 0, 20, 40);

        mLetterButtonsPanel = new LetterButtonsPanel(mContext, foreignLanguageCode);
        mLetterButtonsPanel.setLayoutParams(letterButtonsPanelLayoutParams);
        mLetterButtonsPanel.setColumnCount(3);

        RelativeLayout.LayoutParams txtAnswerLprms = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        txtAnswerLprms.addRule(CENTER_HORIZONTAL);
        txtAnswerLprms.setMargins(0, 10, 0, 0);
        txtAnswerLprms.addRule(BELOW, mWritingTextBox.getId());

        mTxtAnswer = new TextView(mContext);
        mTxtAnswer.setTextColor(Color.argb(255, 0, 155, 0));
        mTxtAnswer.setTextSize(Settings.getFontSize() + 8);
        mTxtAnswer.setText(" ");
        mTxtAnswer.setTypeface(null, Typeface.BOLD);
        mTxtAnswer.setLayoutParams(txtAnswerLprms);
        mTxtAnswer.setId(generateViewId());

        RelativeLayout.LayoutParams txtMeaningLprms = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        txtMeaningLprms.addRule(CENTER_HORIZONTAL);
        txtMeaningLprms.setMargins(0, 20, 0, 0);
        txtMeaningLprms.addRule(BELOW, mTxtAnswer.getId());

        mTxtMeaning = new TextView(mContext);
        mTxtMeaning.setTextColor(Settings.getFontColor());
        mTxtMeaning.setTextSize(Settings.getFontSize() + 6);
        mTxtMeaning.setText(" ");
        mTxtMeaning.setLayoutParams(txtMeaningLprms);

        mWritingTextBox.load(this);
        addView(mTxtAnswer);
        addView(mTxtMeaning);
        mLetterButtonsPanel.load(this);

        mWritingTextBox.setOnTextChangedListener(new WritingTextBox.OnTextChangedListener() {
            @Override
            public void changed(WritingTextBox textBox, String text) {
                // Text changes while no question is set are not recorded anywhere.
                if (mMixedQuestion != null)
                    mMixedQuestion.setAnswer(text);
            }
        });

        mLetterButtonsPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks that do not come from a LetterButton are ignored.
                LetterButton clickedButton = view instanceof LetterButton ? (LetterButton)view : null;
                if(clickedButton == null)
                    return;

                // A pressed button stays disabled so each button's letter is used once;
                // updateQuestion rebuilds this state from the question's typed characters.
                clickedButton.setEnabled(false);
                mWritingTextBox.write(clickedButton.getLetter());
            }
        });
    }

    private void updateQuestion(){
        // The word and meaning are shown only when the panel is disabled and a question is set.
        mTxtAnswer.setText(mIsEnable || mMixedQuestion == null ? " " : mMixedQuestion.getWord());
        mTxtMeaning.setText(mIsEnable || mMixedQuestion == null ? " " : mMixedQuestion.getMeaning());

        if(mMixedQuestion == null)
            return;

        // The target and the button set are rebuilt before the stored answer is restored, so the
        // restore works on the new buttons.
        mWritingTextBox.setTargetText(mMixedQuestion.getWord(), mMixedQuestion.getDynamics());
        mLetterButtonsPanel.setButtons(mMixedQuestion.getLetters());

        // Each button whose letter is still in the typed list removes one match and is disabled,
        // so repeated letters map one per button: typed [a, a, b] with buttons a, a, a, b disables
        // the first two a buttons and b, leaving the third a enabled.
        if(mMixedQuestion.isAnswered()){
            mWritingTextBox.write(mMixedQuestion.getAnswer());
            ArrayList<Character> typedLetters = mMixedQuestion.getTypedChars();
            for(int i = 0; i < mLetterButtonsPanel.getChildCount(); i++){
                LetterButton button = (LetterButton) mLetterButtonsPanel.getChildAt(i);
                int index = typedLetters.indexOf(button.getLetter());
                if(index != -1){
                    typedLetters.remove(index);
                    button.setEnabled(false);
                }
            }
        }

        // Comparison against the target happens only when disabled, which is the state after the
        // test is finished.
        if(!mIsEnable)
            mWritingTextBox.compare();

        // The listener fires only for a non-null question, after its content is in place.
        if(mOnQuestionChangedListener != null)
            mOnQuestionChangedListener.onChanged(this, mMixedQuestion);
    }

    /**
     * The content swaps only when the slide-out ends or is cancelled, so the old question stays
     * visible while it leaves; a cancelled slide-out still shows the new question and slides it
     * in.
     */
    private void slide(int direction){
        final AnimatorSet slideOut = getSlideOutAnimation(direction);
        slideOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                updateQuestion();
                getSlideInAnimation(direction).start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                updateQuestion();
                getSlideInAnimation(direction).start();
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        slideOut.start();
    }

    private AnimatorSet getSlideOutAnimation(int direction){
        // The panel moves twice its measured width away: with direction 1 and width 500,
        // translationX goes from 0 to -1000 while fading out, over 200 ms after a 100 ms delay.
        // With a width of 0, as before the first measure, only the fade happens.
        ObjectAnimator mover = ObjectAnimator.ofFloat(this, "translationX", 0, -direction * 2 * getMeasuredWidth());
        mover.setStartDelay(100);
        mover.setDuration(200);

        ObjectAnimator mover2 = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f);
        mover2.setStartDelay(100);
        mover2.setDuration(200);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(mover, mover2);
        return animatorSet;
    }

    private AnimatorSet getSlideInAnimation(int direction){
        // Enters from the opposite side with no delay: direction 1 and width 500 give translationX
        // from 1000 to 0 while fading in.
        ObjectAnimator mover = ObjectAnimator.ofFloat(this, "translationX", direction * 2 * getMeasuredWidth(), 0);
        mover.setDuration(200);

        ObjectAnimator mover2 = ObjectAnimator.ofFloat(this, "alpha", 0.0f, 1.0f);
        mover2.setDuration(200);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(mover, mover2);

        return animatorSet;
    }

    public interface OnQuestionChangedListener{
        void onChanged(MixedGamePanel panel, MixedQuestion question);
    }


}
