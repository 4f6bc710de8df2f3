/*
 * Wraps one private SharedPreferences file named settings behind static getters and setters, each
 * with a fixed key and default. The static field is set by init from the application context
 * rather than from an activity. Colours follow the theme flag; the counters and the premium flag
 * are written with apply, which updates memory at once and saves in the background.
 */
package com.bratenix.eflatoolkit.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

/**
 * App-wide settings kept in SharedPreferences. init(Context) must run before any getter, so the
 * start calls it before building a view. A missing key gives the default written here.
 */
public final class Settings
{
    private static SharedPreferences mPrefs;

    private Settings()
    {
    }

    public static void init(Context context)
    {
        mPrefs = context.getApplicationContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int defaultValue)
    {
        return mPrefs.getInt(key, defaultValue);
    }

    // region <Colours and text>
    public static boolean isLightTheme()
    {
        return mPrefs.getBoolean("IsLightTheme", false);
    }

    public static int getThemeColor()
    {
        // Stored as a packed ARGB int; the default is fully opaque.
        return mPrefs.getInt("ThemeColor", Color.argb(255, 0, 120, 215));
    }

    /**
     * Light text on the dark theme, dark text on the light one.
     */
    public static int getFontColor()
    {
        return isLightTheme() ? Color.argb(255, 30, 30, 30) : Color.argb(255, 245, 245, 245);
    }

    public static int getBackColor()
    {
        return isLightTheme() ? Color.argb(255, 250, 250, 250) : Color.argb(255, 22, 22, 22);
    }

    /**
     * In sp.
     */
    public static float getFontSize()
    {
        // Callers add to this value for larger text, e.g. 18 + 4 = 22 sp for titles in PagePanel
        // and MessageDialog.
        return mPrefs.getFloat("FontSize", 18f);
    }
    // endregion

    public static boolean hasLangsBtn()
    {
        return mPrefs.getBoolean("HasLangsBtn", true);
    }

    // region <Language use counts>
    public static int getFirstLangCount()
    {
        return mPrefs.getInt("FirstLangCount", 0);
    }

    public static void addFirstLangCount()
    {
        // Read, increment and write: apply updates the in-memory values at once, so the next
        // getter already sees the new count. Starting from 0, two calls give 2.
        mPrefs.edit().putInt("FirstLangCount", getFirstLangCount() + 1).apply();
    }

    public static int getSecLangCount()
    {
        return mPrefs.getInt("SecLangCount", 0);
    }

    public static void addSecLangCount()
    {
        mPrefs.edit().putInt("SecLangCount", getSecLangCount() + 1).apply();
    }
    // endregion

    /**
     * 0 = none, 1 = a random word, 2 = a random favourite.
     */
    public static int getRandomWordStatu()
    {
        return mPrefs.getInt("RandomWordStatu", 1);
    }

    /**
     * 0 = none, 1 = a random phrase.
     */
    public static int getRandomPhraseStatu()
    {
        return mPrefs.getInt("RandomPhraseStatu", 1);
    }

    public static float getSpeechRate()
    {
        return mPrefs.getFloat("SpeechRate", 1.0f);
    }

    public static float getSpeechPitch()
    {
        return mPrefs.getFloat("SpeechPitch", 1.0f);
    }

    public static boolean isAutoQuestionChanging()
    {
        return mPrefs.getBoolean("AutoQuestionChanging", true);
    }

    public static int getTestQuestionsCount()
    {
        return mPrefs.getInt("TestQuestionsCount", 20);
    }

    public static boolean isPremium()
    {
        return mPrefs.getBoolean("IsPremium", false);
    }

    public static void setIsPremium(boolean isPremium)
    {
        // Written with apply, so isPremium returns the new value at once, and
        // PagePanel.loadInterstitialAd checks it on every call.
        mPrefs.edit().putBoolean("IsPremium", isPremium).apply();
    }
}
