/*
 * Immutable word-and-percent pair; toString returns only the word, so any view that renders items
 * through toString shows the bare word without its percentage.
 */
package com.bratenix.dictionarylibrary.Dictionary;

/**
 * One word of a meaning and how often it is used in that meaning, in percent.
 */
public class MeaningWord {

    private final String mWord;
    private final int mPercent;

    public MeaningWord(String word, int percent) {
        mWord = word;
        mPercent = percent;
    }

    public String getWord() {
        return mWord;
    }

    public int getPercent() {
        return mPercent;
    }

    @Override
    public String toString() {
        return mWord;
    }
}
