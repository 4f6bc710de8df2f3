/*
 * Shows a toggle button that expands and collapses a bulleted list of strings beneath it. The
 * button is always child 0, so the child count doubles as the state: one child means collapsed.
 * Expanding builds the list's TextView from mData only the first time and then attaches the inner
 * layout; collapsing removes every view after the button. Data set after the list has first been
 * built does not appear, because the existing TextView is reused.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.buttons.FlatButton;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

class SynonymousPanel extends LinearLayout {

    private final Context mContext;
    private final FlatButton mBtnShow;
    private final LinearLayout mLinearLayout;
    private String[] mData;

    private View.OnClickListener onBtnShowClicked = new OnClickListener() {
        @Override
        public void onClick(View view) {
            btnShowClicked();
        }
    };

    public String[] getData() {
        return mData;
    }

    public void setData(String[] data) {
        this.mData = data;
    }

    /**
     * Replaces any layout params set earlier with full-width, content-height params carrying the
     * given margins.
     */
    public void setMargin(int left, int top, int right, int bottom) {
        LayoutParams paramsSlave = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        paramsSlave.setMargins(left, top, right, bottom);
        this.setLayoutParams(paramsSlave);
    }

    public SynonymousPanel(Context context) {
        super(context);

        this.mContext = context;
        this.setOrientation(LinearLayout.VERTICAL);

        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        mBtnShow = new FlatButton(mContext);
        mBtnShow.setSymbol(Symbols.ListDown);
        mBtnShow.setSize(PixelHelper.getPixels(mContext, 38));
        mBtnShow.setOnClickListener(onBtnShowClicked);
        mBtnShow.setLayoutParams(params);

        this.addView(mBtnShow);

        LayoutParams paramsSlave = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // Created here but not attached; showDatas adds it when the list is expanded.
        mLinearLayout = new LinearLayout(context);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mLinearLayout.setLayoutParams(paramsSlave);
    }

    private void btnShowClicked() {
        if (this.getChildCount() == 1) {
            // The symbol switches before showDatas runs, so with null or empty data it shows
            // ListUp though nothing appears, and the next click takes this branch again.
            mBtnShow.setSymbol(Symbols.ListUp);
            showDatas();
        } else {
            // Removes everything after the button, which detaches mLinearLayout so that showDatas
            // can add it again.
            while (this.getChildCount() > 1)
                this.removeViewAt(1);

            mBtnShow.setSymbol(Symbols.ListDown);
        }
    }

    private void showDatas() {
        // The text view is built only once; later expansions reuse it.
        if (mLinearLayout.getChildCount() == 0) {
            if (mData == null || mData.length == 0) return;

            StringBuilder sb = new StringBuilder();
            for (String item : mData)
                sb.append("\u2022  ").append(item).append('\n');

            TextView tv = new TextView(mContext);
            tv.setTextSize(Settings.getFontSize() - 4);
            tv.setText(sb.toString());
            tv.setTextColor(Settings.getThemeColor());

            mLinearLayout.addView(tv);
        }

        // Adding a view that already has a parent throws, so the layout is attached only while it
        // is detached.
        if (mLinearLayout.getParent() == null)
            this.addView(mLinearLayout);
    }
}
