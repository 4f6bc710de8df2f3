/*
 * Shows a vertical strip of three tab buttons and tracks which one is selected. Each button stores
 * its position as its tag. A click goes through setTabIndex, which stores the index, dims every
 * enabled button except the selected one and then notifies the single registered listener. The
 * buttons start disabled, so callers turn them on with setEnables.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratenix.eflatoolkit.helpers.PixelHelper;

class ResultPanelTab extends LinearLayout {

    /**
     * Minimum width of the strip, converted to pixels through PixelHelper.getPixels in the
     * constructor.
     */
    public static final int width = 30;

    private int mTabIndex = 0;
    private OnTabIndexChangedListener mTabIndexChangedListener;

    private View.OnClickListener onTabClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View btn) {
        // The tag is the Integer index set in the constructor, so the first button yields 0.
        int newIndex = (Integer) btn.getTag();
        setTabIndex(newIndex);
    }
    };

    public int getTabIndex() {
        return mTabIndex;
    }

    public void setOnTabIndexChangedListener(OnTabIndexChangedListener listener) {
        this.mTabIndexChangedListener = listener;
    }

    /**
     * There is no range or change check: the listener fires even when value equals the current
     * index, and an index outside 0 to 2 leaves every enabled button dimmed.
     */
    public void setTabIndex(int value) {
        mTabIndex = value;

        setOpacity();
        invokeTabIndexChanged();
    }

    private void setOpacity() {
        for (int i = 0; i < getChildCount(); i++) {

            // Disabled buttons are skipped and keep whatever alpha they already had.
            if (getChildAt(i).isEnabled()) {
                getChildAt(i).setAlpha(mTabIndex == i ? 1f : 0.6f);
            }
        }
    }

    /**
     * Enabling or disabling does not touch alpha; opacity is only recomputed on the next
     * setTabIndex.
     */
    public void setEnables(boolean enable0, boolean enable1, boolean enable2) {
        getChildAt(0).setEnabled(enable0);
        getChildAt(1).setEnabled(enable1);
        getChildAt(2).setEnabled(enable2);
    }

    /**
     * Sets all tabs enabled or disabled
     */
    public void setEnables(boolean enable) {
        getChildAt(0).setEnabled(enable);
        getChildAt(1).setEnabled(enable);
        getChildAt(2).setEnabled(enable);
    }

    /**
     * texts must hold at least as many entries as there are children, or the indexing throws.
     */
    public void setButtonsTexts(String[] texts) {
        for (int i = 0; i < getChildCount(); i++) {
            TabButton tab = ((TabButton)getChildAt(i));
            tab.setText(texts[i]);
        }
    }

    public ResultPanelTab(Context context) {
        super(context);

        // initialize
        this.setOrientation(LinearLayout.VERTICAL);
        this.setMinimumWidth(PixelHelper.getPixels(context, width));
        // A weight sum of 3, with weight 1 per button, splits the height into equal thirds.
        this.setWeightSum(3);
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        rlParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rlParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        this.setLayoutParams(rlParams);

        for (int i = 0; i < 3; i++) {
            LayoutParams llParam = new LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );

            llParam.gravity = Gravity.RIGHT;
            llParam.setMargins(0, 1 ,0 ,1);
            llParam.weight = 1;

            TabButton tab = new TabButton(context);
            tab.setLayoutParams(llParam);
            // ResultPanel.getTabHeaders() must return at least three headers.
            tab.setText(ResultPanel.getTabHeaders()[i]);
            tab.setEnabled(false);
            tab.setWidth(PixelHelper.getPixels(context, 28));
            tab.setTag(i);
            tab.setAlpha(0.6f);
            tab.setOnClickListener(onTabClickListener);

            this.addView(tab);
        }

        // This matches the initial mTabIndex of 0, so the first button looks selected without the
        // listener firing.
        this.getChildAt(0).setAlpha(1f);
    }

    private void invokeTabIndexChanged() {
        if (mTabIndexChangedListener != null)
            mTabIndexChangedListener.onChanged(this, mTabIndex);
    }


    public interface OnTabIndexChangedListener {
        void onChanged(ResultPanelTab sender, int newIndex);
    }
}
