/*
 * Each show call builds a fresh layer holding a theme-coloured box with a white symbol and white
 * text. It adds the layer to the page root found by DialogManager.findSuitableParent and posts the
 * layer's removal on the main looper after the given time. Nothing is kept between calls, so
 * toasts shown together all appear, overlapping in the same spot, and each removes only its own
 * layer.
 */
package com.bratenix.eflatoolkit.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

/**
 * A short message with a symbol, shown near the bottom of the page and removed after a delay. Its
 * layer is not clickable, so touches still reach the page.
 */
public final class ToastDialog {
    private static final int DEFAULT_MILLISECONDS = 2000;

    private ToastDialog() {
    }

    public static void show(View view, String text, Symbols symbol) {
        show(view, text, symbol, DEFAULT_MILLISECONDS);
    }

    public static void show(View view, String text, Symbols symbol, int milliseconds) {
        final ViewGroup parent = DialogManager.findSuitableParent(view);
        // With no parent group, nothing is shown and no removal is posted.
        if (parent == null)
            return;
        Context context = view.getContext();
        int pad = PixelHelper.getPixels(context, 10);

        final RelativeLayout layer = new RelativeLayout(context);
        layer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout box = new LinearLayout(context);
        box.setGravity(Gravity.CENTER_VERTICAL);
        box.setPadding(pad, pad, pad, pad);
        box.setBackgroundColor(Settings.getThemeColor());
        RelativeLayout.LayoutParams boxParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        boxParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        boxParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The bottom margin is five times the padding: 50 dp, against 10 dp on the other sides.
        boxParams.setMargins(pad, pad, pad, pad * 5);
        box.setLayoutParams(boxParams);

        TextView txtSymbol = new TextView(context);
        // The typeface is loaded from the app's assets on every call.
        txtSymbol.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/seguisym.ttf"));
        txtSymbol.setText(symbol.c);
        txtSymbol.setTextColor(Color.WHITE);
        txtSymbol.setTextSize(Settings.getFontSize() + 6);
        txtSymbol.setPadding(0, 0, pad, 0);

        TextView txtText = new TextView(context);
        txtText.setText(text);
        txtText.setTextColor(Color.WHITE);
        txtText.setTextSize(Settings.getFontSize());

        box.addView(txtSymbol);
        box.addView(txtText);
        layer.addView(box);
        parent.addView(layer);

        // The lambda captures this parent and layer, so the removal targets exactly the layer
        // added above, even while other toasts are still shown.
        new Handler(Looper.getMainLooper()).postDelayed(() -> parent.removeView(layer), milliseconds);
    }
}
