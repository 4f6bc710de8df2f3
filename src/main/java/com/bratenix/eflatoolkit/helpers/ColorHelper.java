/*
 * Small colour arithmetic on packed ARGB ints.
 */
package com.bratenix.eflatoolkit.helpers;

import android.graphics.Color;

public final class ColorHelper
{
    private ColorHelper()
    {
    }

    /**
     * The colour with its alpha replaced by alpha (0-255).
     */
    public static int getAlphaColor(int alpha, int color)
    {
        // For example, alpha 128 on an opaque colour keeps the same RGB at about half opacity.
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Adds amount (-1..1) to the HSV saturation, kept within 0..1; alpha is kept.
     */
    public static int changeSaturation(int color, float amount)
    {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // For example, saturation 0.8 plus 0.5 is clamped to 1, and 0.2 minus 0.5 is clamped to 0.
        hsv[1] = Math.max(0f, Math.min(1f, hsv[1] + amount));
        return Color.HSVToColor(Color.alpha(color), hsv);
    }
}
