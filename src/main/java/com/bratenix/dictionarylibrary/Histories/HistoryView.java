/*
 * One history row: a header showing the language pair, the source sentence on one line, and an
 * optional checkbox for selection mode. A click toggles the checkbox when the row is selectable
 * and otherwise hands the row's Translate to the show-request listener. setIsSelectable creates
 * the checkbox lazily and attaches or detaches it. The Checkable methods act on the checkbox only
 * while the row is selectable and the checkbox exists, so a row that is not selectable reports
 * unchecked and ignores setChecked and toggle.
 */
package com.bratenix.dictionarylibrary.Histories;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Translator.Translate;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

class HistoryView extends LinearLayout implements Checkable
{
    private final Context mContext;
    private final RelativeLayout mHeaderLayout;

    private Translate mTranslate;
    private TextView txtFromSentence;
    private TextView txtToSentence;

    /**
     * Shared by all rows and loaded from assets during the first construction, so later rows reuse
     * the same Typeface.
     */
    private static Typeface symbolFace;

    private boolean mIsOpened = false;

    private boolean mIsSelectable = false;
    public void setIsSelectable(boolean value){
        // A repeated call with the same value returns early, so the checkbox is neither recreated
        // nor added twice.
        if(this.mIsSelectable == value) return;
        this.mIsSelectable = value;
        if(this.mIsSelectable){
            // The checkbox is created once and reused; its layout places it at the left edge of
            // the header with a 3-pixel inset from the top and left.
            if(this.mCheckBox == null){
                RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(3,3,0,0);
                this.mCheckBox = new CheckBox(mContext);
                this.mCheckBox.setLayoutParams(params);
            }
            // The parent check keeps the checkbox from being added while it is already attached,
            // which Android rejects with an exception.
            if(this.mCheckBox.getParent() == null){
                this.mHeaderLayout.addView(this.mCheckBox);
            }
        }
        else{
            if(this.mCheckBox != null && this.mCheckBox.getParent() != null){
                // Unchecking before removal means a deselected row no longer counts as checked,
                // and a registered change listener hears the change if the box was checked.
                this.mCheckBox.setChecked(false);
                this.mHeaderLayout.removeView(this.mCheckBox);
            }
        }
    }
    private CheckBox mCheckBox;

    /**
     * Tells the listener whenever the checkbox is checked or unchecked; the checkbox exists once
     * the row has been selectable.
     */
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        // With no checkbox yet, the listener is not stored, so this takes effect only after
        // setIsSelectable(true) has run at least once; after that the listener stays on the reused
        // checkbox.
        if(this.mCheckBox != null)
            this.mCheckBox.setOnCheckedChangeListener(listener);
    }


    public HistoryView(Context context, Translate translate) {
        super(context);
        this.mContext = context;

        this.mTranslate = translate;

        this.setOrientation(LinearLayout.VERTICAL);

        // The theme color with alpha 60 gives the row a translucent tint.
        this.setBackgroundColor(ColorHelper.getAlphaColor(60,Settings.getThemeColor()));
        this.setClickable(true);

        if(symbolFace == null)
            symbolFace =  Typeface.createFromAsset(this.mContext.getAssets(), "fonts/seguisym.ttf");

        final LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        this.mHeaderLayout = new RelativeLayout(context);
        this.mHeaderLayout.setLayoutParams(mainLayoutParams);

        this.addView(this.mHeaderLayout);

        // With a null Translate, the row holds only the empty header and no text.
        if(this.mTranslate != null){
            // Add language pair header
            RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
            headerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            final TextView textViewHead = new TextView(mContext);
            textViewHead.setLayoutParams(headerParams);
            textViewHead.setTextSize(Settings.getFontSize() - 4);
            textViewHead.setTextColor(ColorHelper.getAlphaColor(200,Settings.getFontColor()));
            textViewHead.setTypeface(symbolFace);
            // The header reads from-language name, the Next symbol character, then to-language
            // name, drawn in the shared symbol typeface.
            textViewHead.setText(this.mTranslate.getFromLanguage().getName()+ Symbols.Next.c+this.mTranslate.getToLanguage().getName());
            this.mHeaderLayout.addView(textViewHead);

            final LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textViewParams.setMargins(PixelHelper.getPixels(mContext, 12),
                PixelHelper.getPixels(mContext,5),
                0, PixelHelper.getPixels(mContext,12));


            this.txtFromSentence = new TextView(this.mContext);
            this.txtFromSentence.setTextColor(Settings.getFontColor());
            this.txtFromSentence.setTextSize(Settings.getFontSize());
            this.txtFromSentence.setLayoutParams(textViewParams);
            // The source sentence is shown on a single line, however long it is.
            this.txtFromSentence.setLines(1);
            this.txtFromSentence.setText(this.mTranslate.getFromSentence());

            this.addView(this.txtFromSentence);
        }

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selection mode takes priority: while the row is selectable, clicks only toggle
                // the checkbox and never send a show request.
                if(mIsSelectable){
                    toggle();
                }
                else if(mOnShowRequest != null){
                    mOnShowRequest.show(mTranslate);
                }
            }
        });
    }


    /**
     * HistoryListView sets this to its forwarding listener; while it is null, clicks outside
     * selection mode do nothing.
     */
    private OnShowRequestListener mOnShowRequest;
    /**
     * Sets listener for history item click
     *
     * @param listener listener
     */
    public void setOnShowRequest(OnShowRequestListener listener) {
        this.mOnShowRequest = listener;
    }

    /**
     * Gets item target
     *
     * @return item target
     */
    public Translate getTranslate() {
        return this.mTranslate;
    }

    @Override
    public void setChecked(boolean checked) {
        // Ignored unless the row is selectable and has a checkbox, so checking a row outside
        // selection mode has no effect.
        if(this.mIsSelectable && this.mCheckBox != null){
            this.mCheckBox.setChecked(checked);
        }
    }

    @Override
    public boolean isChecked() {
        if(this.mIsSelectable && this.mCheckBox != null){
            return this.mCheckBox.isChecked();
        }
        return false;
    }

    @Override
    public void toggle() {
        if(this.mIsSelectable && this.mCheckBox != null){
            this.mCheckBox.toggle();
        }
    }

    public interface OnShowRequestListener
    {
        void show(Translate item);
    }

}
