/*
 * Wraps a GridLayout instead of extending it and passes a few calls through to it. setButtons
 * rebuilds every tile from a letter list. The stored click listener is applied both to the tiles
 * that exist and to any built later, so it may be set before or after the buttons. Tiles fill rows
 * by the column count: 10 letters with 5 columns give 2 rows.
 */
package com.bratenix.dictionarylibrary.Writing;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import com.bratenix.eflatoolkit.helpers.PixelHelper;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A grid of LetterButtons of equal width, loaded into a parent like WritingTextBox. One click
 * listener serves every button and receives the clicked LetterButton.
 */
public class LetterButtonsPanel {

    private final Context mContext;
    private final GridLayout mGrid;
    private View.OnClickListener mOnClickListener;

    public LetterButtonsPanel(Context context, String languageCode) {
        mContext = context;
        mGrid = new GridLayout(context);
        // Arabic and Hebrew letters run right to left.
        if (Arrays.asList("ar", "he").contains(languageCode))
            mGrid.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }

    /**
     * Attaching is skipped while the grid already has a parent.
     */
    public void load(ViewGroup parent) {
        // A second call with another parent leaves the grid in the first one, because a view can
        // have only one parent.
        if (mGrid.getParent() == null)
            parent.addView(mGrid);
    }

    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        mGrid.setLayoutParams(layoutParams);
    }

    public void setVisibility(int visibility) {
        mGrid.setVisibility(visibility);
    }

    public void setColumnCount(int columnCount) {
        mGrid.setColumnCount(columnCount);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        // Stored so that tiles created by later setButtons calls get the same listener.
        mOnClickListener = listener;
        for (int i = 0; i < mGrid.getChildCount(); i++)
            mGrid.getChildAt(i).setOnClickListener(listener);
    }

    /**
     * Replaces the buttons with one enabled button per letter, in the given order.
     */
    public void setButtons(ArrayList<Character> letters) {
        mGrid.removeAllViews();
        int margin = PixelHelper.getPixels(mContext, 4);
        for (Character letter : letters) {
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                    GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f));
            params.width = 0;
            // Each tile is 48 dp tall and has a 4 dp margin on every side.
            params.height = PixelHelper.getPixels(mContext, 48);
            params.setMargins(margin, margin, margin, margin);

            LetterButton button = new LetterButton(mContext, letter);
            button.setOnClickListener(mOnClickListener);
            mGrid.addView(button, params);
        }
    }

    public int getChildCount() {
        return mGrid.getChildCount();
    }

    public View getChildAt(int index) {
        // After setButtons every child is a LetterButton, so callers can cast it to read its
        // letter or to disable it.
        return mGrid.getChildAt(index);
    }
}
