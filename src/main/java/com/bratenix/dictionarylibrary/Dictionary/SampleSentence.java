/*
 * Immutable holder for one sample sentence, set once and read through getSentence.
 */
package com.bratenix.dictionarylibrary.Dictionary;

public class SampleSentence {

    private final String mSentence;

    public SampleSentence(String sentence) {
        mSentence = sentence;
    }

    public String getSentence() {
        return mSentence;
    }
}
