/*
 * Shows one QuestionItem as a question line above five AnswerView rows and writes the user's
 * choice back into the item. setQuestion stores the item and starts a slide-out animation. When
 * that animation ends or is cancelled, updateQuestion refills the rows and the panel slides back
 * in, so the rows change while the panel is faded out. While the panel is enabled, a tapped row
 * becomes the item's user answer and the other rows are unchecked; disabling it through
 * setIsEnable marks the right row and any checked wrong row. In gap mode, the disabled question
 * line shows the blank filled with the highlighted right answer.
 */
package com.bratenix.dictionarylibrary.Test;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

public class QuestionPanel extends LinearLayout {
    public interface OnQuestionChangedListener{
        void questionChanged(QuestionPanel questionPanel, QuestionItem questionItem);
    }

    public interface OnAnswerMarkedListener{
        void mark();
    }

    /**
     * Passed as the direction to setQuestion; with 1 the old question leaves to the left and the
     * new one enters from the right, and -1 reverses both.
     */
    public static final int NEXT_QUESTION = 1;
    public static final int PREVIOUS_QUESTION = -1;

    private final TextView mTxtQuestion;
    private final AnswerView[] mAnswerViews;
    private final Context mContext;
    private QuestionItem mQuestion;
    /**
     * When false the panel shows results: rows are dimmed and marked Right or Wrong.
     */
    private boolean mIsEnable = true;
    /**
     * Gap questions contain a "_____" blank, which getSpannableString fills once the panel is
     * disabled.
     */
    private boolean mIsGapQuestion = false;
    private OnQuestionChangedListener mOnQuestionChangedListener;
    private OnAnswerMarkedListener mOnAnswerMarkedListener;

    public QuestionPanel(Context context){
        super(context);

        mContext = context;

        setOrientation(VERTICAL);

        int margin = PixelHelper.getPixels(mContext, 5);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.setMargins(margin, margin, margin, margin);
        mTxtQuestion = new TextView(mContext);
        mTxtQuestion.setTextSize(Settings.getFontSize() + 5);
        mTxtQuestion.setTextColor(Settings.getThemeColor());
        mTxtQuestion.setTypeface(null, Typeface.BOLD);
        mTxtQuestion.setLayoutParams(lp);

        addView(mTxtQuestion);

        margin = PixelHelper.getPixels(mContext, 3);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Rows are indented by ten times the vertical margin, and all five rows share this one
        // LayoutParams object.
        lp.setMargins(margin * 10, margin, 0, margin);
        mAnswerViews = new AnswerView[5];
        for(int i=0; i<mAnswerViews.length; i++) {
            mAnswerViews[i] = new AnswerView(mContext);
            mAnswerViews[i].setIndex(i);
            mAnswerViews[i].setLayoutParams(lp);
            // One listener serves all five rows, which lets it uncheck the other rows when one is
            // tapped.
            mAnswerViews[i].setOnCheckedChangedListener(onCheckedChangedListener);

            addView(mAnswerViews[i]);
        }
    }

    public void setOnQuestionChangedListener(OnQuestionChangedListener onQuestionChangedListener){
        mOnQuestionChangedListener = onQuestionChangedListener;
    }

    public void setOnAnswerMarkedListener(OnAnswerMarkedListener onAnswerMarkedListener){
        mOnAnswerMarkedListener = onAnswerMarkedListener;
    }

    public void setIsGapQuestion(boolean value){
        mIsGapQuestion = value;
        // Only true switches the question line to the plain style; false leaves the current style
        // as it is.
        if(mIsGapQuestion) {
            mTxtQuestion.setTextSize(Settings.getFontSize() + 2);
            mTxtQuestion.setTextColor(Settings.getFontColor());
            mTxtQuestion.setTypeface(null, Typeface.NORMAL);
        }
    }

    public QuestionItem getQuestion() {
        return mQuestion;
    }

    public void setQuestion(QuestionItem questionItem, int direction) {
        mQuestion = questionItem;
        // The item is stored at once, so getQuestion returns it while the old text is still
        // sliding out.
        slide(direction);
    }

    public boolean getQuestionIsVisible(){
        return mTxtQuestion.getVisibility() == VISIBLE;
    }

    public void setQuestionIsVisable(boolean value){
        mTxtQuestion.setVisibility(value ? VISIBLE : INVISIBLE);
    }

    public boolean getIsEnable() { return mIsEnable; }

    public void setIsEnable(boolean isEnable) {
        // Returning early on an unchanged value keeps the rows from being re-marked.
        if(mIsEnable == isEnable) return;

        mIsEnable = isEnable;

        changeEnable();
    }

    private void updateQuestion() {
        if(mQuestion == null)
            return;

        // Set once the right-answer slot is passed; after that, wrong answers are read one index
        // back.
        boolean isShifted = false;
        for(int i=0; i<mAnswerViews.length; i++){
            // Clears the previous question's selection; the listener ignores unchecks, so the user
            // answer stored in the item is not affected.
            mAnswerViews[i].setChecked(false);
        }

        if (mIsGapQuestion && !mIsEnable)
            mTxtQuestion.setText(getSpannableString());
        else
            mTxtQuestion.setText(mQuestion.getQuestion());

        // Wrong answers fill the slots around the right one in order: with the right slot at 2,
        // rows 0 and 1 get wrong answers 0 and 1, row 2 gets the right answer, and rows 3 and 4
        // get wrong answers 2 and 3, so the item needs at least four wrong answers.
        for (int i = 0; i < mAnswerViews.length; i++) {
            if(mQuestion.getRightAnswerIndex() == i) {
                // setAnswer also resets the row state to Empty, which clears icons left from the
                // previous question.
                mAnswerViews[i].setAnswer(mQuestion.getRightAnswer());
                isShifted = true;
            } else {
                if(isShifted){
                    mAnswerViews[i].setAnswer(mQuestion.getWrongAnswers()[i - 1]);
                } else {
                    mAnswerViews[i].setAnswer(mQuestion.getWrongAnswers()[i]);
                }
            }

            // Restores the saved choice; this setChecked reports isFromUserAction false, so it
            // neither rewrites the user answer nor calls mark.
            if(mQuestion.getUserAnswer() != null &&
                    !mQuestion.getUserAnswer().isEmpty() &&
                    mQuestion.getUserAnswer().equals(mAnswerViews[i].getAnswer())) {
                mAnswerViews[i].setChecked(true);
            }

            // Marking comes after the re-check above, so isChecked already reflects the saved
            // choice when a wrong pick is flagged.
            if (!mIsEnable) {
                if (mQuestion.getRightAnswer().equals(mAnswerViews[i].getAnswer()))
                    mAnswerViews[i].setState(QuestionStates.Right);
                else if (mAnswerViews[i].isChecked()) {
                    mAnswerViews[i].setState(QuestionStates.Wrong);
                }
            }
        }

        if(mOnQuestionChangedListener != null)
            mOnQuestionChangedListener.questionChanged(this, mQuestion);
    }

    public void setAnswer(int choiceIndex){
        if(mQuestion == null) return;
        // A check made from code: the listener stores no user answer, leaves the other rows
        // checked and does not call mark.
        mAnswerViews[choiceIndex].setChecked(true);
    }

    private void changeEnable(){
        // Disabling shows the results on the current rows at once, without waiting for a new
        // question.
        if (mIsGapQuestion && !mIsEnable && mQuestion != null)
            mTxtQuestion.setText(getSpannableString());

        for (int i = 0; i < mAnswerViews.length; i++) {
            mAnswerViews[i].setEnabled(mIsEnable);

            if(!mIsEnable && mQuestion != null) {
                if (mQuestion.getRightAnswer().equals(mAnswerViews[i].getAnswer()))
                    mAnswerViews[i].setState(QuestionStates.Right);
                else if (mAnswerViews[i].isChecked()) {
                    mAnswerViews[i].setState(QuestionStates.Wrong);
                }
            }
        }
    }

    private void slide(final int direction){
        AnimatorSet outAnimatiorSet = getSlideOutAnimation(direction);
        outAnimatiorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Rows are refilled while the panel is transparent and off to the side, then it
                // slides back in.
                updateQuestion();

                AnimatorSet inAnimatiorSet = getSlideInAnimation(direction);
                inAnimatiorSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // A cancelled slide-out still refreshes the rows and fades the panel back in.
                updateQuestion();

                AnimatorSet inAnimatiorSet = getSlideInAnimation(direction);
                inAnimatiorSet.start();
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        outAnimatiorSet.start();
    }

    private AnimatorSet getSlideOutAnimation(final int direction){
        // Moves the panel two widths away and fades it out after a 100 ms delay; before layout the
        // measured width is 0, so only the fade is seen.
        ObjectAnimator outAnim = ObjectAnimator.ofFloat(this, "translationX", 0, -direction * this.getMeasuredWidth() * 2);
        outAnim.setStartDelay(100);
        outAnim.setDuration(200);

        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(this, "alpha", 1, 0);
        alphaAnim.setStartDelay(100);
        alphaAnim.setDuration(200);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(outAnim, alphaAnim);

        return animatorSet;
    }

    private AnimatorSet getSlideInAnimation(final int direction){
        // Starts two widths on the opposite side and slides back to 0, so with NEXT_QUESTION the
        // new question enters from the right.
        ObjectAnimator anim = ObjectAnimator.ofFloat(this, "translationX", direction * getMeasuredWidth() * 2, 0 );
        anim.setDuration(200);

        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(this, "alpha", 0, 1);
        alphaAnim.setDuration(200);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(anim, alphaAnim);

        return animatorSet;
    }

    private SpannableString getSpannableString(){
        // Fills the blank with the right answer; the loop then bolds and colours each occurrence
        // of that answer that stands as a whole word.
        String spannableQuestion =  mQuestion.getQuestion().replace("_____", mQuestion.getRightAnswer());
        SpannableString spannableString = new SpannableString(spannableQuestion);
        String word = mQuestion.getRightAnswer();
        int sIndex = 0;
        int offset = 0;
        while (sIndex < spannableQuestion.length() - 1) {
            boolean isOnWord = false;

            // Example: for the text "good go" and the answer "go", the match at 0 is followed by
            // the letter 'o', so it is skipped with offset 1; the next search from 1 finds 5, and
            // 5 to 7 is highlighted.
            int eIndex = spannableQuestion.indexOf(word, sIndex + offset);
            offset = 0;

            if(eIndex == -1)
                break;

            spannableString.setSpan(null, sIndex, eIndex, 0);

            sIndex = eIndex;
            sIndex += word.length();

            // A letter on either side means the match lies inside a longer word.
            if(eIndex > 0 && Character.isLetter(spannableQuestion.charAt(eIndex-1)))
                isOnWord = true;

            if(sIndex < spannableQuestion.length() && Character.isLetter(spannableQuestion.charAt(sIndex)))
                isOnWord = true;

            if(!isOnWord) {
                spannableString.setSpan(new ForegroundColorSpan(Settings.getThemeColor()), eIndex, eIndex + word.length(), 0);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), eIndex, eIndex + word.length(), 0);
            } else {
                // match is part of a longer word: search again one character further
                sIndex = eIndex;
                offset = 1;
            }
        }
        spannableString.setSpan(null, sIndex, spannableQuestion.length(), 0);

        return spannableString;
    }

    private AnswerView.OnCheckedChangedListener onCheckedChangedListener
            = new AnswerView.OnCheckedChangedListener() {
        @Override
        public void checkedChanged(AnswerView answerView, boolean isChecked, boolean isFromUserAction) {

            // Unchecks are ignored; only a check changes anything here.
            if(isChecked) {
                if(mQuestion != null &&
                        answerView.getAnswer() != null &&
                        !answerView.getAnswer().isEmpty() &&
                        isFromUserAction) {
                    // Only a tap on a non-empty answer records the choice and makes the rows act
                    // as one single-choice group.
                    mQuestion.setUserAnswer(answerView.getAnswer());

                    for (int j = 0; j < mAnswerViews.length; j++)
                        if (answerView != mAnswerViews[j])
                            mAnswerViews[j].setChecked(false);
                }

                // mark runs for every tap that checks a row, even when no question is set.
                if(mOnAnswerMarkedListener != null && isFromUserAction)
                    mOnAnswerMarkedListener.mark();
            }
        }
    };
}
