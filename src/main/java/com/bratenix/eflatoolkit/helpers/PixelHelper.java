/*
 * Scales density-independent sizes by the display density and rounds the result: 10 dp at density
 * 2.0 gives 20 px, and 3 dp at density 1.5 gives 4.5, rounded to 5.
 */
package com.bratenix.eflatoolkit.helpers;

import android.content.Context;
import android.util.TypedValue;

public final class PixelHelper
{
    private PixelHelper()
    {
    }

    /**
     * Converts dp to whole pixels, rounded. Int arguments widen to float, so one method serves both.
     */
    public static int getPixels(Context context, float dp)
    {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
