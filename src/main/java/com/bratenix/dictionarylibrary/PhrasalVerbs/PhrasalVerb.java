/*
 * Holds one phrasal verb and its meaning, split once in the constructor.
 */
package com.bratenix.dictionarylibrary.PhrasalVerbs;

/**
 * Read from one line of Database/phve.mer: "phrasal verb|meaning", e.g. "look after|bakmak, ilgilenmek".
 */
public class PhrasalVerb {

    private final String mWord;
    private final String mMeaning;

    public PhrasalVerb(String line) {
        // Only the first '|' separates, so the meaning may contain more of them. A line without
        // '|' makes substring throw, since indexOf gives -1.
        int separator = line.indexOf('|');
        mWord = line.substring(0, separator);
        mMeaning = line.substring(separator + 1);
    }

    public String getWord() {
        return mWord;
    }

    public String getMeaning() {
        return mMeaning;
    }
}
