/*
 * An info view with a list symbol that shows a "count/total" pair and keeps the count so callers
 * can read it back.
 */
package com.bratenix.dictionarylibrary.Common;

import android.content.Context;

import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.common.InfoView;

/**
 * Shows the position of the current question as "count/total", beside a TimerView.
 */
public class CountView extends InfoView {

    private int mCount;

    public CountView(Context context) {
        super(context);
        setSymbol(Symbols.List);
        // Shows "0/0" until a game sets real counts.
        setCounts(0, 0);
    }

    public void setCounts(int count, int total) {
        mCount = count;
        setText(count + "/" + total);
    }

    public int getCount() {
        return mCount;
    }
}
