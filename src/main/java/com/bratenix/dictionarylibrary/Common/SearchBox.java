/*
 * Builds a search bar that is attached to and removed from a RelativeLayout host and reports its
 * open state through the dialog-panel interface. Every text edit calls the search listener with
 * Typing, while the button, Enter or D-pad center call it with ButtonClick; each call passes the
 * current text. show attaches the panel, focuses the field and puts a key listener on the focused
 * view, which also lets Back close the panel when it is cancelable. hide clears the text, detaches
 * the panel and notifies the status listener.
 */
package com.bratenix.dictionarylibrary.Common;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Controls.OnSearchListener;
import com.bratenix.eflatoolkit.buttons.FlatButton;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.dialog.DialogManager;
import com.bratenix.eflatoolkit.dialog.DialogPanelBase;
import com.bratenix.eflatoolkit.dialog.OnDialogStatuChangedListener;
import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.LocalizingHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

import java.lang.reflect.Field;

public class SearchBox implements DialogPanelBase {
    private final RelativeLayout mContentPanel;
    private final EditText mEditText;
    private final FlatButton mBtnSearch;
    private final Context mContext;

    /**
     * True between show and hide. The Back handler checks it, so a Back press after hiding does
     * nothing.
     */
    private boolean mIsOpened = false;
    private boolean mIsCancelable = true;

    private OnDialogStatuChangedListener mOnDialogStatuChangedListener;
    private OnSearchListener mOnSearchListener;

    public SearchBox(Context context){
        // Height in dp. Converted to pixels, it sets the search button's size and the field's
        // right margin.
        final int searchBoxHeight = 36;
        mContext = context;

        int pixSearchBoxHeight = PixelHelper.getPixels(context, searchBoxHeight);
        mContentPanel = new RelativeLayout(context);
        // Background gray depends on the theme, for example argb(255, 230, 230, 230) on light and
        // argb(255, 35, 35, 35) on dark.
        int colorAmount = Settings.isLightTheme() ? 230 : 35;
        mContentPanel.setBackgroundColor(Color.argb(255, colorAmount, colorAmount, colorAmount));

        RelativeLayout.LayoutParams layoutParamsContentPanel = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsContentPanel.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        mContentPanel.setLayoutParams(layoutParamsContentPanel);

        RelativeLayout.LayoutParams layoutParamsEditText = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsEditText.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // The right margin equals the button's size, so the MATCH_PARENT field stops where the
        // right-aligned button begins.
        layoutParamsEditText.setMargins(PixelHelper.getPixels(context, 10), 0, pixSearchBoxHeight, 0);

        mEditText = new EditText(context);

        mEditText.setHint(LocalizingHelper.getNativeString(context, "searchHint"));
        mEditText.setHintTextColor(ColorHelper.getAlphaColor(120, Settings.getFontColor()));
        mEditText.setInputType(InputType.TYPE_TEXT_VARIATION_FILTER);
        mEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEditText.setTextColor(Settings.getFontColor());
        mEditText.setBackgroundColor(Color.argb(0, 0, 0, 0));
        mEditText.setHighlightColor(ColorHelper.getAlphaColor(150, Settings.getThemeColor()));

        // cursor drawable 0 makes the cursor follow the text color
        try {
            // Sets a private framework field by reflection. If the field is missing or
            // inaccessible, the empty catch keeps the default cursor.
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(mEditText, 0);
        } catch (Exception ignored) {
        }

        mEditText.setLayoutParams(layoutParamsEditText);
        mEditText.addTextChangedListener(new TextWatcher(){

            @Override
            public void onTextChanged(CharSequence s, int start,int before, int count){

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,int count, int after){

            }

            @Override
            public void afterTextChanged(Editable s){
                // Fires on every change, including programmatic ones, so the setText("") in hide
                // also sends a Typing search with empty text.
                invokeOnSearch(SearchType.Typing);
            }
        });

        RelativeLayout.LayoutParams layoutParamsBtnSearch = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsBtnSearch.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParamsBtnSearch.addRule(RelativeLayout.CENTER_VERTICAL);

        mBtnSearch = new FlatButton(context);
        mBtnSearch.setSymbol(Symbols.Search);
        mBtnSearch.setSize(pixSearchBoxHeight);
        mBtnSearch.setLayoutParams(layoutParamsBtnSearch);
        mBtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invokeOnSearch(SearchType.ButtonClick);
            }
        });

        mContentPanel.addView(mEditText);
        mContentPanel.addView(mBtnSearch);
    }

    @Override
    public boolean isOpened() {
        return this.mIsOpened;
    }

    @Override
    public void setOnDialogStatuChangedListener(OnDialogStatuChangedListener listener) {
        this.mOnDialogStatuChangedListener = listener;
    }

    public void setOnSearchListener(OnSearchListener listener){
        this.mOnSearchListener = listener;
    }

    @Override
    public boolean isCancelable() {
        return this.mIsCancelable;
    }

    @Override
    public void setCancelable(boolean cancelable) {
        this.mIsCancelable = cancelable;
    }

    public int getMeasuredHeight(){
        // Before the first layout pass the measured height is 0, so a 45dp estimate is returned
        // until a real measurement exists.
        return mContentPanel.getMeasuredHeight() == 0 ? PixelHelper.getPixels(mContext, 45) : mContentPanel.getMeasuredHeight();
    }

    public String getSearchText(){
        return this.mEditText.getText().toString();
    }

    public EditText getEditText(){
        return this.mEditText;
    }

    /**
     * Does nothing until a listener is set. The text is read at call time, not taken from the edit
     * event.
     */
    private void invokeOnSearch(SearchType type){
        if(mOnSearchListener != null){
            mOnSearchListener.onSearch(this, mEditText.getText().toString(), type);
        }
    }

    @Override
    public void hide() {
        if (mContentPanel.getParent() == null)
            return;

        // The text is cleared while the panel is still attached, so the empty Typing search
        // arrives before removal and before the closed state is reported.
        mEditText.setText("");

        mContentPanel.setVisibility(RelativeLayout.INVISIBLE);
        ((RelativeLayout)mContentPanel.getParent()).removeView(mContentPanel);

        mIsOpened = false;
        onOpenChanged();
    }

    public void show(RelativeLayout parent) {
        // If the panel is already shown, this returns without adding it again or notifying the
        // status listener.
        if(mContentPanel.getParent() != null){
            return;
        }

        parent.addView(mContentPanel);

        mContentPanel.setVisibility(RelativeLayout.VISIBLE);

        mIsOpened = true;
        mEditText.requestFocus(View.FOCUS_DOWN);

        // The key listener goes on whichever view has focus after requestFocus and replaces any
        // key listener that view already had.
        View focus = DialogManager.findFocusedView(DialogManager.findSuitableParent(mContentPanel));
        if(focus != null){
            focus.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Enter and D-pad center act on key up. Back acts on other actions, i.e. key
                    // down, and only while the panel is open and cancelable. Keys that are not
                    // handled return false, so normal key processing continues.
                    if(event.getAction() == KeyEvent.ACTION_UP) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                            invokeOnSearch(SearchType.ButtonClick);
                            return true;
                        }
                    }else{
                        if(keyCode == KeyEvent.KEYCODE_BACK && mIsOpened && mIsCancelable){
                            hide();
                            return true;
                        }
                    }

                    return false;
                }
            });
        }

        onOpenChanged();
    }

    @Override
    public void show(View parent) {
        // Walks up the view tree to the nearest RelativeLayout. For example, a view inside a
        // LinearLayout inside a RelativeLayout attaches the panel to the RelativeLayout. If the
        // root is reached without finding one, nothing happens.
        if(parent instanceof  RelativeLayout){
            show((RelativeLayout) parent);
        }else if(parent.getParent() instanceof View){
            show((View)parent.getParent());
        }
    }

    /**
     * Reports mIsOpened as it is now, so show and hide call this only after updating it.
     */
    private void onOpenChanged(){
        if(mOnDialogStatuChangedListener != null){
            mOnDialogStatuChangedListener.changed(this, this.mIsOpened);
        }
    }

    public enum SearchType{
        Typing,
        ButtonClick,
    }
}
