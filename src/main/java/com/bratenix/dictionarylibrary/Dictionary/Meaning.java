/*
 * Value object for one word type: the type string and its MeaningWord array are fixed at
 * construction, while the localized type name stays null until setNativeWordType is called.
 */
package com.bratenix.dictionarylibrary.Dictionary;

/**
 * The words of one word type, e.g. "noun": elma, elma ağacı. The native word type is the type's
 * localized name, set by WordContent.setNativeWordTypes.
 */
public class Meaning {

    private final String mWordType;
    /**
     * Null until set; the only field that can change after construction.
     */
    private String mNativeWordType;
    private final MeaningWord[] mWords;

    public Meaning(String wordType, MeaningWord[] words) {
        mWordType = wordType;
        mWords = words;
    }

    public String getWordType() {
        return mWordType;
    }

    public String getNativeWordType() {
        return mNativeWordType;
    }

    public void setNativeWordType(String nativeWordType) {
        mNativeWordType = nativeWordType;
    }

    public MeaningWord[] getWords() {
        return mWords;
    }
}
