/*
 * Shows the meanings of one dictionary entry as a scrolling vertical list. Each meaning gets an
 * optional word-type heading followed by one TextViewer per word. When a TextViewer opens, the
 * panel looks up synonyms through DatabaseHelper and attaches them. For source codes "en" and "tr"
 * it also adds a detail button. Button clicks from the rows are forwarded to the listener set on
 * this panel.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Dictionary.DatabaseHelper;
import com.bratenix.dictionarylibrary.Dictionary.Meaning;
import com.bratenix.dictionarylibrary.Dictionary.WordHeader;
import com.bratenix.eflatoolkit.buttons.FlatButton;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

class MeaningsPanel extends RelativeLayout {

    private OnButtonClickListener mButtonClickListener;

    public void setOnButtonClickListener(OnButtonClickListener l){
        mButtonClickListener = l;
    }

    private final LinearLayout mLinearLayout;
    private final Context mContext;
    private final ScrollView mScrollView;

    /**
     * Compared by reference in setMeanings, so the same header object is not rebuilt.
     */
    private WordHeader mLastWordHeader;

    public MeaningsPanel(Context context) {
        super(context);

        FrameLayout.LayoutParams p1 = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Leaves a bottom margin of 11 units below the list, converted by PixelHelper.
        p1.setMargins(0,0,0, PixelHelper.getPixels(context, 11));

        mContext = context;
        mLinearLayout = new LinearLayout(context);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mLinearLayout.setLayoutParams(p1);

        RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mScrollView = new ScrollView(mContext);
        mScrollView.setLayoutParams(p2);
        mScrollView.addView(mLinearLayout);

        addView(mScrollView);
    }

    /**
     * Returns early for the header already shown, even if the meanings differ. Otherwise it
     * records the header, clears the rows and scrolls to the top before building. A null array
     * leaves the panel empty. Because the header is already recorded, a later call with the same
     * header and real meanings is then skipped.
     */
    public void setMeanings(WordHeader wordHeader, Meaning[] meanings){
        if(mLastWordHeader == wordHeader)
            return;

        mLastWordHeader = wordHeader;

        mLinearLayout.removeAllViews();
        mScrollView.scrollTo(0,0);

        // Base spacing. Headings get 15 on the left and 10 on top; rows get 5 on top and bottom.
        int mgnPixels = PixelHelper.getPixels(mContext,5);

        if(meanings == null)
            return;

        for(int m = 0; m < meanings.length; m++){

            // A meaning with an empty word type gets no heading, only its word rows.
            if(!meanings[m].getWordType().isEmpty()) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(mgnPixels*3, mgnPixels*2, 0, 0);

                TextView txtType = new TextView(mContext);
                txtType.setTextSize(Settings.getFontSize() - 4);
                txtType.setTextColor(Settings.getFontColor());
                txtType.setText(meanings[m].getNativeWordType());
                txtType.setLayoutParams(params);
                txtType.setAlpha(0.8f);

                mLinearLayout.addView(txtType);
            }

            for(int w = 0; w < meanings[m].getWords().length; w++){

                // Each row receives the header's to-language argument before its from-language.
                TextViewer tv = new TextViewer(
                        mContext,
                        meanings[m].getWords()[w],
                        meanings[m].getWordType(),
                        wordHeader.getToLanguage(),
                        wordHeader.getFromLanguage());
                tv.setMargin(0,mgnPixels,0,mgnPixels);
                tv.setButtonClickListener(buttonClickListener);
                tv.setIsOpenChangedListener(txtIsOpenChanged);

                mLinearLayout.addView(tv);
            }

        }

    }

    private TextViewer.IsOpenChangedListener txtIsOpenChanged = new TextViewer.IsOpenChangedListener() {
        @Override
        public void onIsOpenChanged(TextViewer tv, boolean isOpen) {

            // Only opening is handled here; nothing is done on close.
            if(isOpen) {

                String[] synonymous = DatabaseHelper.getSynonymous(mContext, tv.getWordType(), tv.getText(), tv.getSourceLanguage(), tv.getOtherLanguage());

                // A null result adds no synonym panel, but the detail-button check below still
                // runs.
                if(synonymous != null){
                    SynonymousPanel sp = new SynonymousPanel(mContext);
                    sp.setData(synonymous);
                    sp.setMargin(PixelHelper.getPixels(mContext, 45), 0, 0, 0);
                    tv.addView(sp);
                }

                if("en".equals(tv.getSourceLanguage().getCode()) || "tr".equals(tv.getSourceLanguage().getCode()))
                    tv.addDetailButton();

            }
        }
    };

    private void invokeButtonClick(View v, FlatButton b, ButtonStates s){
        if(mButtonClickListener != null)
            mButtonClickListener.onClick(v,b,s);
    }

    /**
     * Passes row clicks through invokeButtonClick, which drops them when no listener is set.
     */
    private OnButtonClickListener buttonClickListener = new OnButtonClickListener() {
        @Override
        public void onClick(View v, FlatButton b, ButtonStates s) {
            invokeButtonClick(v,b,s);
        }
    };
}
