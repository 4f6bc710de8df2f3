/*
 * Builds a horizontal row of 40 dp flat buttons, each tagged with its action. Every click goes to
 * one listener together with the panel, the button and that action. The four default buttons are
 * added in a fixed order, so code that removes a child by index depends on that order; addButton
 * appends any extra button after them.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.bratenix.eflatoolkit.buttons.FlatButton;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.helpers.PixelHelper;

/**
 * A row of action buttons under an opened TextViewer: copy, speak, translate, share (in this
 * order; HistoryDialog removes child 2, the translate button). Each button carries its
 * ButtonStates as its tag.
 */
public class ButtonsPanel extends LinearLayout {

    private final OnButtonClickListener mListener;

    /**
     * One handler shared by every button; it reads the action back from the tag that addButton
     * set.
     */
    private final View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With a null listener the buttons do nothing instead of failing.
            if (mListener != null)
                mListener.onClick(ButtonsPanel.this, (FlatButton) v, (ButtonStates) v.getTag());
        }
    };

    /**
     * The listener receives this panel as its view.
     */
    public ButtonsPanel(Context context, OnButtonClickListener listener) {
        super(context);
        mListener = listener;
        setOrientation(HORIZONTAL);

        addButton(Symbols.Copy, ButtonStates.Copy);
        addButton(Symbols.Sound, ButtonStates.Spech);
        addButton(Symbols.Translate, ButtonStates.Translate);
        addButton(Symbols.Share, ButtonStates.Share);
    }

    public void addButton(Symbols symbol, ButtonStates state) {
        FlatButton button = new FlatButton(getContext());
        button.setSymbol(symbol);
        // The size is given in dp and converted to pixels for the current screen density.
        button.setSize(PixelHelper.getPixels(getContext(), 40));
        button.setTag(state);
        button.setOnClickListener(mOnClick);
        addView(button);
    }
}
