/*
 * Static text helpers used when building and matching search terms.
 */
package com.bratenix.dictionarylibrary.Dictionary;

import java.text.Normalizer;
import java.util.Locale;

/**
 * The normal form of a word that headers store as their search term, so typed text finds them.
 */
public class SearchTermHelper {

    /**
     * Lower case with accents and Turkish letters folded to plain Latin ones, e.g. "Çiçek" and
     * "cicek" both give "cicek". "I", "İ" and "ı" all give "i", so the word's language is not
     * needed.
     */
    public static String SearchTerm(String text) {
        // Lower-casing with Locale.ROOT keeps device-locale rules out; NFD then splits a letter
        // such as "ç" into a base letter plus a combining mark.
        String lower = Normalizer.normalize(text.toLowerCase(Locale.ROOT), Normalizer.Form.NFD);
        // The combining marks are stripped, and "ı", which has no decomposition, is mapped to "i"
        // by hand.
        return lower.replaceAll("\\p{M}", "").replace('ı', 'i');
    }

    /**
     * The data is stored plain, so the value is returned unchanged.
     */
    public static String Decode(String value, String key) {
        return value;
    }
}
