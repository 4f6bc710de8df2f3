/*
 * A matching board. For each training item it adds two buttons, one per word, and each button
 * stores the other's text as its couple; every button is placed at a random position. One shared
 * listener watches all check changes. Once two buttons are checked, it unchecks both and compares
 * them, disables a matched pair or counts a miss, and reports the attempt. When no child is still
 * enabled the game is marked over and the game-over listener is called. Setting a new source
 * resets this state and rebuilds the board.
 */
package com.bratenix.dictionarylibrary.DualGame;

import android.content.Context;
import android.content.res.Configuration;

import com.bratenix.dictionarylibrary.Training.TrainingItem;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.panels.WrapPanel;

import java.util.ArrayList;
import java.util.Random;

class DualGamePanel extends WrapPanel {
    private final Context mContext;
    private ArrayList<TrainingItem> mSource;

    public ArrayList<TrainingItem> getSource() {
        return mSource;
    }

    public void setSource(ArrayList<TrainingItem> source) {
        mSource = source;
        onSourceChanged();
    }

    private boolean mIsOver = false;

    public boolean IsOver() {
        return mIsOver;
    }

    private int mWrongChoose;

    public int getWrongChoose() {
        return mWrongChoose;
    }

    public DualGamePanel(Context context) {
        super(context);

        mContext = context;

        // The grid shape follows orientation: 4 rows of 8 in landscape, 8 rows of 4 in portrait.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRowCount(4);
            setColumnCount(8);
        } else {
            setRowCount(8);
            setColumnCount(4);
        }

        // Rows are 80 dp, converted to pixels for this screen.
        setRowHeight(PixelHelper.getPixels(context, 80));
    }

    private OnChoosedListener mOnChoosedListener;

    public void setOnChoosedListener(OnChoosedListener onChoosedListener) {
        mOnChoosedListener = onChoosedListener;
    }

    private OnGameOverListener mOnGameOverListener;

    public void setOnGameOverListener(OnGameOverListener onGameOverListener) {
        mOnGameOverListener = onGameOverListener;
    }

    private void onSourceChanged() {
        // The reset and the view removal come before the empty check, so a null or empty source
        // leaves an empty board with zeroed counters.
        mIsOver = false;
        mWrongChoose = 0;
        removeAllViews();

        if (mSource == null || mSource.size() == 0) return;

        Random rnd = new Random();

        for (TrainingItem item : mSource) {
            DualGameButton button1 = new DualGameButton(mContext);
            button1.setText(item.getWord1());
            button1.setCouple(item.getWord2());

            DualGameButton button2 = new DualGameButton(mContext);
            button2.setText(item.getWord2());
            button2.setCouple(item.getWord1());

            button1.setOnCheckedChangedListener(onCheckedListener);
            button2.setOnCheckedChangedListener(onCheckedListener);

            // The index is drawn from 0 to the current child count inclusive, so each new button
            // lands in a random slot; with 3 children, for example, any index from 0 to 3 can come
            // up.
            addView(button1, rnd.nextInt(getChildCount() + 1));
            addView(button2, rnd.nextInt(getChildCount() + 1));
        }
    }

    private void testing(DualGameButton checkable1, DualGameButton checkable2) {
        // Unchecking fires checkedChanged again, but by then at most one button is still checked,
        // so the listener does not re-enter testing.
        checkable1.setChecked(false);
        checkable2.setChecked(false);

        // This compares the first button's text with the second's couple; for the two buttons
        // built from one item this holds in either order.
        if (checkable1.getText().equals(checkable2.getCouple())) {
            checkable1.setEnabled(false);
            checkable2.setEnabled(false);

            if (mOnChoosedListener != null) mOnChoosedListener.choosed(true);

            testFinishing();
        } else {
            // Each mismatched pair adds one to the miss count that getWrongChoose reports.
            mWrongChoose++;
            if (mOnChoosedListener != null) mOnChoosedListener.choosed(false);
        }
    }

    private ArrayList<DualGameButton> getChoosedButtons() {
        ArrayList<DualGameButton> buttns = new ArrayList<DualGameButton>();

        // Buttons are scanned in child order and the scan stops at two, so the caller acts only
        // when exactly two are checked.
        for (int i = 0; i < getChildCount(); i++) {
            if (((DualGameButton) getChildAt(i)).isChecked()) {
                buttns.add((DualGameButton) getChildAt(i));
            }

            if (buttns.size() == 2) {
                break;
            }
        }

        return buttns;
    }

    private void testFinishing() {
        // Returns at the first enabled child; the game is over only once every button has been
        // disabled by a match.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isEnabled()) {
                return;
            }
        }

        mIsOver = true;

        if (mOnGameOverListener != null) mOnGameOverListener.over();
    }

    private DualGameButton.OnCheckedListener onCheckedListener = new DualGameButton.OnCheckedListener() {
        @Override
        public void checkedChanged(DualGameButton checkable, boolean isChecked) {
            ArrayList<DualGameButton> choosedButtons = getChoosedButtons();
            if (choosedButtons.size() == 2) {
                testing(choosedButtons.get(0), choosedButtons.get(1));
            }
        }
    };

    public interface OnChoosedListener {
        public void choosed(boolean isCorrect);
    }

    public interface OnGameOverListener {
        public void over();
    }
}
