/*
 * Draws one letter of the writing box: a text view with an underline below it, inside a relative
 * layout. Each cell keeps its own letter, with 0 meaning empty, and flags for space, selected and
 * constant. Setting the space or constant flag also changes how the cell looks, and a selection
 * change is reported to a listener.
 */
package com.bratenix.dictionarylibrary.Writing;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.shapes.Coordinate;
import com.bratenix.eflatoolkit.shapes.LineView;

class WritingTextBoxCell extends RelativeLayout {

    /*
    Variables
     */
    private final LineView mLine;
    private final TextView mTxtView;
    /**
     * Defaults to char 0, which the writing box reads as an empty cell.
     */
    private char mLetter;
    private boolean mIsSpace = false;
    private boolean mIsSelected = false;
    private boolean mIsConstant = false;
    private OnIsSelectedChangedListener mOnIsSelectedChangedListener;

    /*
    Constructor
     */
    public WritingTextBoxCell(Context context) {
        super(context);

        LayoutParams lp_mtxt = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp_mtxt.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp_mtxt.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp_mtxt.setMargins(2, 0, 2, 0);
        mTxtView = new TextView(context);
        // The text view needs an ID so the underline can be placed below it.
        mTxtView.setId(View.generateViewId());
        mTxtView.setLayoutParams(lp_mtxt);
        mTxtView.setTextSize(Settings.getFontSize());
        mTxtView.setTextColor(Settings.getFontColor());

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.BELOW, mTxtView.getId());
        layoutParams.height = 3;
        // The underline box is 2 units wider than the font size, while the line drawn inside it
        // spans the font size.
        layoutParams.width = PixelHelper.getPixels(context, (int) (Settings.getFontSize() + 2));

        mLine = new LineView(context);
        mLine.setCoordinate(new Coordinate(0, 0, PixelHelper.getPixels(context, (int) Settings.getFontSize()), 0));
        mLine.setLayoutParams(layoutParams);

        addView(mTxtView);
        addView(mLine);

    }

    /*
    Set On Is Selected Changed Listener
     */
    public void setOnIsSelectedChangedListener(OnIsSelectedChangedListener listener) {
        mOnIsSelectedChangedListener = listener;
    }

    /*
    Letter Access
    */
    //Set
    public void setLetter(char letter) {
        mLetter = letter;
        mTxtView.setText(String.valueOf(letter));
    }

    //Get
    public char getLetter() {
        return mLetter;
    }

    /*
    Is Space
     */
    public boolean isSpace() {
        return mIsSpace;
    }


    public void setIsSpace(boolean value) {
        // Returns early when nothing changes, so an existing letter is not reset.
        if (mIsSpace == value) {
            return;
        }
        mIsSpace = value;
        setLetter(value ? ' ' : (char) 0);
        // The underline is made invisible rather than gone, so a space cell still takes up width.
        mLine.setVisibility(value ? INVISIBLE : VISIBLE);
    }

    /*
    Is Cell Selected
     */
    @Override
    public boolean isSelected() {
        // Returns this cell's own flag, which setIsSelected changes without touching the view's
        // built-in selected state.
        return mIsSelected;
    }

    //Set
    public void setIsSelected(boolean value) {
        // The listener is told only about real changes.
        if (mIsSelected == value) {
            return;
        }
        mIsSelected = value;

        onIsSelectedChanged();
    }

    /*
    Is Constant
     */
    public boolean isConstant() {
        return mIsConstant;
    }

    public void setIsConstant(boolean value) {
        mIsConstant = value;
        if (value) {
            // Constant cells are drawn at 70 percent opacity and lose any selection they had.
            mTxtView.setAlpha(0.7f);
            mLine.setAlpha(0.7f);
            if (mIsSelected) {
                setIsSelected(false);
            }
        } else {
            mTxtView.setAlpha(1);
            mLine.setAlpha(1);
        }
    }

    /*
    Set Color
     */
    public void setColor(int color) {
        mTxtView.setTextColor(color);
        mLine.setColor(color);
    }

    /*
    Raise On Is Selected Changed
     */
    private void onIsSelectedChanged() {
        if (mOnIsSelectedChangedListener != null) {
            mOnIsSelectedChangedListener.changed(this, mIsSelected);
        }
    }

    /*
    The Interface to Implement On Is Selected Changed Listener
     */
    public interface OnIsSelectedChangedListener {
        void changed(WritingTextBoxCell cell, boolean isSelected);
    }
}
