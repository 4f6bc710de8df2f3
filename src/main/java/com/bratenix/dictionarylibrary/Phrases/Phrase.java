/*
 * Holds one phrase and its meanings, parsed once in the constructor; getMeaningsLine joins the
 * meanings for list rows and for the dialog.
 */
package com.bratenix.dictionarylibrary.Phrases;

import java.util.Arrays;

/**
 * A phrase and its meanings in the other language, read from one line "sentence|meaning|meaning".
 */
public class Phrase {

    private final String mSentence;
    private final String[] mMeanings;

    public Phrase(String line) {
        String[] split = line.split("\\|");
        mSentence = split[0];
        // Every field after the first is a meaning. A line with no '|' gives an empty array, and
        // getMeaningsLine then returns an empty string.
        mMeanings = Arrays.copyOfRange(split, 1, split.length);
    }

    public String getSentence() {
        return mSentence;
    }

    public String[] getMeanings() {
        return mMeanings;
    }

    /**
     * The meanings on one line, e.g. "Günaydın; İyi sabahlar".
     */
    public String getMeaningsLine() {
        return String.join("; ", mMeanings);
    }
}
