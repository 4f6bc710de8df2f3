/*
 * Keeps a fixed table of dictionary languages and hands out its entries by code. Each entry has a
 * code, a display name, a locale and a flag drawable id. The constructor is private and
 * getAsLanguage returns the table's own objects, so looking up the same code twice yields the same
 * instance. getAsString and getAsLanguage round-trip a language through its stored code.
 */
package com.bratenix.dictionarylibrary.Classes;

import com.bratenix.dictionarylibrary.R;

import java.util.Locale;

/**
 * A dictionary language. There is one shared instance per code, so languages can be compared by
 * reference.
 */
public class Language {

    /**
     * Lookups scan this array in order and return the first match, so each code must appear only
     * once.
     */
    private static final Language[] mLanguages = {
            new Language("en", "English", Locale.US, R.drawable.flag_en),
            new Language("tr", "Turkish", new Locale("tr", "TR"), R.drawable.flag_tr)
    };

    private final String mCode;
    private final String mName;
    private final Locale mCulture;
    private final int mFlag;

    private Language(String code, String name, Locale culture, int flag) {
        mCode = code;
        mName = name;
        mCulture = culture;
        mFlag = flag;
    }

    public String getCode() {
        return mCode;
    }

    public String getName() {
        return mName;
    }

    public Locale getCulture() {
        return mCulture;
    }

    public int getImageResource() {
        return mFlag;
    }

    /**
     * The shared instance for a code such as "en", or null for an unknown code.
     */
    public static Language getAsLanguage(String code) {
        // A null code never matches, because equals is called on the stored code, so null falls
        // through to the null result.
        for (Language language : mLanguages)
            if (language.mCode.equals(code)) return language;
        return null;
    }

    /**
     * The text favorites and histories store: the code, which getAsLanguage reads back.
     */
    public static String getAsString(Language language) {
        // A null language throws NullPointerException here.
        return language.mCode;
    }
}
