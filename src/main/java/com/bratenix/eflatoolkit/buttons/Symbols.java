/*
 * Names the glyphs that FlatButton and the app bar draw. Each constant's c is the text passed to
 * the drawing code, which pairs it with the typeface from getTypeface.
 */
package com.bratenix.eflatoolkit.buttons;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Glyphs drawn with the asset font fonts/seguisym.ttf (DejaVu Sans); each symbol is one character in its cmap.
 */
public enum Symbols
{
    CancelSharp("\u2716"),  // ✖
    Clock("\u25F7"),        // ◷
    Copy("\u2750"),         // ❐
    Delete("\u2717"),       // ✗
    Exclamation("\u26A0"),  // ⚠
    Heart("\u2665"),        // ♥
    HeartLine("\u2661"),    // ♡
    List("\u2630"),         // ☰
    ListDown("\u25BC"),     // ▼
    ListUp("\u25B2"),       // ▲
    Microphone("\u25C9"),   // ◉
    Minus("\u2212"),        // −
    Next("\u276F"),         // ❯
    Plus("+"),
    PlusBig("\u271A"),      // ✚
    Previous("\u276E"),     // ❮
    Refresh("\u21BB"),      // ↻
    Remove("\u232B"),       // ⌫
    Save("\u2714"),         // ✔
    Search("\u26B2"),       // ⚲
    SelectNone("\u2610"),   // ☐
    Selection("\u2611"),    // ☑
    Share("\u27A6"),        // ➦
    Sound("\u266B"),        // ♫
    Star("\u2605"),         // ★
    Stop("\u25A0"),         // ■
    Translate("\u21C4");    // ⇄

    /**
     * The string drawn for this symbol; Plus is a plain "+" and every other constant is one
     * escaped character.
     */
    public final String c;

    Symbols(String c)
    {
        this.c = c;
    }

    /**
     * Static, so one Typeface is shared by every caller for the life of the process.
     */
    private static Typeface mTypeface;

    /**
     * The symbol font, loaded once from the assets.
     */
    public static Typeface getTypeface(Context context)
    {
        if (mTypeface == null)
        {
            // Only the first caller's context is used to load the font; later contexts are
            // ignored.
            mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/seguisym.ttf");
        }
        return mTypeface;
    }
}
