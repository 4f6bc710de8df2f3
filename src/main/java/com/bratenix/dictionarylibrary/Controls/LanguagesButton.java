/*
 * Shows a pair of languages as two LanguagePanel views with a themed glyph between them, and swaps
 * the pair when the whole row is tapped. The two Language fields and their panels are kept in step
 * by the private setters. Every public change path ends by notifying the optional listener with
 * the new from and to pair.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

public class LanguagesButton extends LinearLayout {

    private final Context mContext;
    private Language mFromLanguage;
    private Language mToLanguage;



    private final LanguagePanel mFromLangPanel;
    private final LanguagePanel mToLangPanel;

    /**
     * Optional. When it is null, direction changes still update the panels but no one is told.
     */
    private LBDirectionChangedListener mDirectionChangedListener;

    public void setDirectionChangedListener(LBDirectionChangedListener dl){
        mDirectionChangedListener = dl;
    }

    /**
     * Both sides are set before the single notification, so a listener never sees a half-updated
     * pair.
     */
    public void setLanguages(Language from, Language to){
        setFromLanguage(from);
        setToLanguage(to);
        onDirectionChangedInvoke();
    }

    public Language getFromLanguage(){
        return mFromLanguage;
    }

    /**
     * Every write to the from side goes through here, so the field and the displayed panel cannot
     * drift apart.
     */
    private void setFromLanguage(Language value){
        mFromLanguage = value;
        mFromLangPanel.setLanguageSource(value);
    }

    public Language getToLanguage(){
        return mToLanguage;
    }

    private void setToLanguage(Language value){
        mToLanguage = value;
        mToLangPanel.setLanguageSource(value);
    }

    public LanguagesButton(Context context) {
        super(context);
        mContext = context;

        setOrientation(HORIZONTAL);

        // One params object is shared by both panels, and each panel sizes to its content.
        LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        mFromLangPanel =  new LanguagePanel(mContext, false);
        mFromLangPanel.setLayoutParams(p1);

        mToLangPanel =  new LanguagePanel(mContext, true);
        mToLangPanel.setLayoutParams(p1);

        LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Puts a horizontal gap of 12 units on each side, converted to pixels by PixelHelper, and
        // centres the glyph vertically in the row.
        p2.setMargins(PixelHelper.getPixels(mContext, 12), 0, PixelHelper.getPixels(mContext, 12), 0);
        p2.gravity = Gravity.CENTER_VERTICAL;

        Typeface fontA = Typeface.createFromAsset(mContext.getAssets(), "fonts/seguisym.ttf");
        TextView arrow = new TextView(mContext);
        arrow.setTypeface(fontA);
        arrow.setText("\uE117");
        arrow.setTextSize(18);
        arrow.setIncludeFontPadding(false);
        arrow.setGravity(Gravity.TOP);
        arrow.setTextColor(Settings.getThemeColor());
        arrow.setLayoutParams(p2);

        addView(mFromLangPanel);
        addView(arrow);
        addView(mToLangPanel);

        // The listener sits on the whole layout, so a tap anywhere in the row swaps the direction.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeDirection();
            }
        });

    }

    /**
     * Swaps the two sides through a temporary variable, then notifies. For example, en→tr becomes
     * tr→en.
     */
    public void changeDirection(){
        Language ldFrom = mFromLanguage;
        setFromLanguage(mToLanguage);
        setToLanguage(ldFrom);
        onDirectionChangedInvoke();
    }
    /**
     * Makes the given code the from side. With en→tr, passing "tr" swaps the pair to tr→en, and
     * passing "en" does nothing. Only the from code is compared, so a code that matches neither
     * side still swaps.
     */
    public void changeDirection(String fromLanguageCode){
        if(!mFromLanguage.getCode().equals(fromLanguageCode)){
            changeDirection();
        }
    }
    private void onDirectionChangedInvoke(){
        if(mDirectionChangedListener != null){
            mDirectionChangedListener.onChanged(mFromLanguage, mToLanguage);
        }
    }

    public interface LBDirectionChangedListener{
        void onChanged(Language from, Language to);
    }

}
