/*
 * Stacks a fixed-size ImageView over a TextView in one clickable LinearLayout, so the whole area
 * answers clicks. The caption's colour and size come from Settings when the button is built, and
 * setTextColor can change the colour later.
 */
package com.bratenix.eflatoolkit.buttons;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

/**
 * An image with a caption under it, clickable as one button. The colour filter tints the image.
 */
public class ImageButton extends LinearLayout
{
    private final ImageView mImage;
    private final TextView mText;

    public ImageButton(Context context)
    {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setClickable(true);

        int size = PixelHelper.getPixels(context, 64);
        mImage = new ImageView(context);
        mImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Starts as a 64 dp square; FIT_CENTER scales the picture to fit inside it without
        // cropping.
        mImage.setLayoutParams(new LayoutParams(size, size));

        mText = new TextView(context);
        mText.setGravity(Gravity.CENTER);
        mText.setTextColor(Settings.getFontColor());
        mText.setTextSize(Settings.getFontSize());

        addView(mImage);
        addView(mText);
    }

    public void setImageSource(int resId)
    {
        mImage.setImageResource(resId);
    }

    public void setText(String text)
    {
        mText.setText(text);
    }

    public void setTextColor(int color)
    {
        mText.setTextColor(color);
    }

    /**
     * Sets the image's width and height, in dp.
     */
    public void setImageSizeDpi(int size)
    {
        int px = PixelHelper.getPixels(getContext(), size);
        // Replaces the layout params, so a size of 40 gives a 40 dp square at any screen density.
        mImage.setLayoutParams(new LayoutParams(px, px));
    }

    public void setColorFilter(int color)
    {
        // SRC_IN keeps the image's alpha and paints every visible pixel in the given colour,
        // giving a one-colour silhouette.
        mImage.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
