/*
 * Holds one word pair as a plain bean filled through its setters: the two words, their language
 * codes, the row id and the memorized flag. The flag is kept as the int it was given and becomes a
 * boolean only when it is read.
 */
package com.bratenix.dictionarylibrary.Training;

/**
 * One word pair of the word list. memorized is stored as 1 (memorized) or 0; the id is the row id.
 */
public class TrainingItem {
    private int mId;
    private String mLangCode1;
    private String mLangCode2;
    private String mWord1;
    private String mWord2;
    /**
     * Any value other than 1, such as 2 or -1, reads back as not memorized in isMemorized.
     */
    private int mMemorized;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getLangCode1() {
        return mLangCode1;
    }

    public void setLangCode1(String langCode1) {
        mLangCode1 = langCode1;
    }

    public String getLangCode2() {
        return mLangCode2;
    }

    public void setLangCode2(String langCode2) {
        mLangCode2 = langCode2;
    }

    public String getWord1() {
        return mWord1;
    }

    public void setWord1(String word1) {
        mWord1 = word1;
    }

    public String getWord2() {
        return mWord2;
    }

    public void setWord2(String word2) {
        mWord2 = word2;
    }

    public boolean isMemorized() {
        return mMemorized == 1;
    }

    public void setMemorized(int memorized) {
        mMemorized = memorized;
    }
}
