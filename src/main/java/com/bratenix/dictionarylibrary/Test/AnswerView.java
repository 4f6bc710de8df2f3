/*
 * A tappable answer row for a multiple-choice question: a choice label such as "A-)" with a ring
 * drawn over it when checked, the answer text beside it, and an optional tick or cross icon
 * showing the result. The checked flag lives in mIsChecked, and every change passes through
 * onCheckedChanged, which shows or hides the ring and tells the listener whether a tap caused it.
 * A tap can only check a row; unchecking happens only from code through setChecked or toggle.
 * setState rebuilds the result icon, and setAnswer resets it to Empty.
 */
package com.bratenix.dictionarylibrary.Test;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.shapes.EllipseView;

class AnswerView extends LinearLayout implements Checkable {
    public interface OnCheckedChangedListener{
        /**
         * isFromUserAction is true only for a tap; setChecked and toggle always report false.
         */
        void checkedChanged(AnswerView answerView, boolean isChecked, boolean isFromUserAction);
    }

    private final Context mContext;
    private String mAnswer;
    /**
     * Labels for positions 0 to 4; setIndex reads this array directly, so an index outside that
     * range throws ArrayIndexOutOfBoundsException.
     */
    private String[] choices = { "A-)", "B-)", "C-)", "D-)", "E-)" };
    private int mIndex = 0;
    private final TextView mTxtChoice;
    private final TextView mTxtAnswer;
    private final EllipseView mEllipseView;
    private final RelativeLayout mChoiceLayout;
    private boolean mIsChecked = false;
    /**
     * Decides which result icon is shown; changed only through setState, which rebuilds the icon
     * each time.
     */
    private QuestionStates mState;
    private OnCheckedChangedListener mOnCheckedChangedListener;

    public AnswerView(Context context){
        super(context);

        mContext = context;
        mState = QuestionStates.Empty;

        setOrientation(HORIZONTAL);
        setClickable(true);

        // Centers the label inside mChoiceLayout, the same layout the ring is placed in.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        mTxtChoice = new TextView(mContext);
        mTxtChoice.setTextSize(Settings.getFontSize() + 4);
        mTxtChoice.setPadding(8, 3, 3, 3);
        mTxtChoice.setTextColor(Settings.getFontColor());
        mTxtChoice.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The ring diameter is twice the font size converted from sp to pixels; with a font size
        // of 14 and a scaledDensity of 2 it is 56 px square.
        params.width = (int)(2 * Settings.getFontSize() * context.getResources().getDisplayMetrics().scaledDensity);
        params.height = params.width;

        mEllipseView = new EllipseView(mContext);
        mEllipseView.setStrokeColor(Settings.getThemeColor());
        mEllipseView.setStrokeWidth(3);
        mEllipseView.setVisibility(INVISIBLE);
        mEllipseView.setLayoutParams(params);

        // This one LayoutParams object is later shared by mTxtAnswer, so the label block and the
        // answer text are both centered vertically in the row.
        LayoutParams lp = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        mChoiceLayout = new RelativeLayout(mContext);
        mChoiceLayout.setLayoutParams(lp);
        mChoiceLayout.addView(mTxtChoice);
        // Child order matters: onAnswerResultChanged expects a result icon, if any, to come last,
        // after the label and the ring.
        mChoiceLayout.addView(mEllipseView);

        mTxtAnswer = new TextView(mContext);
        mTxtAnswer.setTextSize(Settings.getFontSize() + 4);
        mTxtAnswer.setPadding(5, 0, 80, 0);
        mTxtAnswer.setTextColor(Settings.getFontColor());
        mTxtAnswer.setLayoutParams(lp);

        addView(mChoiceLayout);
        addView(mTxtAnswer);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on a row that is already checked does nothing, so a tap never unchecks.
                if(!mIsChecked){
                    mIsChecked = true;
                    onCheckedChanged(true);
                }
            }
        });
    }

    public String getAnswer() {
        return mAnswer;
    }
    public void setAnswer(String answer) {
        mAnswer = answer;
        mTxtAnswer.setText(mAnswer);
        // A new answer clears any result icon left over from the previous question.
        setState(QuestionStates.Empty);
    }

    public int getIndex(){
        return mIndex;
    }
    public void setIndex(int index){
        mIndex = index;
        mTxtChoice.setText(choices[index]);
    }

    public QuestionStates getState(){
        return mState;
    }
    public void setState(QuestionStates state){
        mState = state;
        // The icon is rebuilt even when the state has not changed.
        onAnswerResultChanged();
    }
    private void onAnswerResultChanged(){

        // The icon of an earlier state goes first; it is always the last child.
        if("icon".equals(mChoiceLayout.getChildAt(mChoiceLayout.getChildCount() - 1).getTag())){
            mChoiceLayout.removeViewAt(mChoiceLayout.getChildCount() - 1);
        }
        // Empty leaves the row with no icon.
        if(mState == QuestionStates.Empty){
            return;
        }

        // A non-Empty state appends a fresh icon.
        TextView iconText = new TextView(mContext);
        iconText.setTextSize(Settings.getFontSize() + 8);
        iconText.setPadding(8, 0, 0, 0);
        iconText.setTag("icon");

        // Right gets a green check mark and Wrong a red cross; any other non-Empty state adds an
        // icon with no text.
        if(mState == QuestionStates.Right) {
            iconText.setText("\u2714");
            iconText.setTextColor(Color.argb(255, 12, 195, 32));
        } else if (mState == QuestionStates.Wrong) {
            iconText.setText("\u2718");
            iconText.setTextColor(Color.argb(255, 192, 23, 22));
        }

        mChoiceLayout.addView(iconText);
    }

    public void setOnCheckedChangedListener(OnCheckedChangedListener onCheckedChangedListener){
        mOnCheckedChangedListener = onCheckedChangedListener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabled rows are dimmed to 70% opacity; the ring and the result icon keep full opacity.
        mTxtAnswer.setAlpha(enabled ? 1f : 0.7f);
        mTxtChoice.setAlpha(enabled ? 1f : 0.7f);
    }

    @Override
    public void setChecked(boolean checked) {
        // Only a real change notifies the listener, so setting the same value again is silent.
        if(mIsChecked != checked){
            mIsChecked = checked;
            onCheckedChanged(false);
        }
    }

    @Override
    public boolean isChecked() {
        return mIsChecked;
    }

    @Override
    public void toggle() {
        // Unlike setChecked, toggle always flips the flag and always notifies, with
        // isFromUserAction false.
        mIsChecked = !mIsChecked;
        onCheckedChanged(false);
    }

    private void onCheckedChanged(boolean isFromUserAction){
        mEllipseView.setVisibility(mIsChecked ? VISIBLE : INVISIBLE);

        if(mOnCheckedChangedListener != null){
            mOnCheckedChangedListener.checkedChanged(this, mIsChecked, isFromUserAction);
        }
    }
}
