/*
 * The list look of a menu button, and the base of the vertical looks. The protected constructor
 * chooses the orientation, the icon size in dp and the minimum height in dp, then adds an icon
 * view and a text view. updateColor runs last to apply the Settings colours and font size.
 * Subclasses only change these sizes and override updateColor, which calls back into the mImgIcon
 * and mTxtText fields created here.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

/**
 * The list look of a menu button: icon on the left, text on its right, in one row.
 */
public class MenuButton extends LinearLayout implements IMenuButton {

    protected final ImageView mImgIcon;
    protected final TextView mTxtText;

    public MenuButton(Context context) {
        // The list look: a 40 dp icon and a 56 dp minimum height.
        this(context, HORIZONTAL, 40, 56);
    }

    /**
     * A vertical orientation puts the icon above the centred text.
     */
    protected MenuButton(Context context, int orientation, int iconDp, int heightDp) {
        super(context);
        setOrientation(orientation);
        // A row centres its children vertically and keeps them left-aligned; a column centres them
        // both ways.
        setGravity(orientation == HORIZONTAL ? Gravity.CENTER_VERTICAL : Gravity.CENTER);
        setMinimumHeight(PixelHelper.getPixels(context, heightDp));
        int pad = PixelHelper.getPixels(context, 8);
        // 8 dp padding on all sides.
        setPadding(pad, pad, pad, pad);
        setClickable(true);

        int iconSize = PixelHelper.getPixels(context, iconDp);
        mImgIcon = new ImageView(context);
        mImgIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mImgIcon, new LayoutParams(iconSize, iconSize));

        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mTxtText = new TextView(context);
        if (orientation == HORIZONTAL) {
            // A row gets a 12 dp gap between the icon and the text; a column gets a 4 dp gap above
            // the text instead.
            textParams.setMargins(PixelHelper.getPixels(context, 12), 0, 0, 0);
        } else {
            textParams.setMargins(0, PixelHelper.getPixels(context, 4), 0, 0);
            mTxtText.setGravity(Gravity.CENTER);
        }
        addView(mTxtText, textParams);

        // Called last so both child views exist. A subclass override runs here too, before that
        // subclass's own constructor body, so it may only use fields this constructor has set.
        updateColor();
    }

    @Override
    public void setIcon(int resId) {
        mImgIcon.setImageResource(resId);
    }

    @Override
    public void setText(String text) {
        mTxtText.setText(text);
    }

    @Override
    public void updateColor() {
        // Alpha 40 over the theme colour gives a faint tint rather than a solid fill.
        setBackgroundColor(ColorHelper.getAlphaColor(40, Settings.getThemeColor()));
        mTxtText.setTextColor(Settings.getFontColor());
        mTxtText.setTextSize(Settings.getFontSize());
    }
}
