/*
 * Holds one saved word with its meaning, its language pair and its database row id, and builds
 * such entries from dictionary lookup results. getCommonMeaning chooses which translation stands
 * for the word.
 */
package com.bratenix.dictionarylibrary.Favorites;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Dictionary.WordContent;

public class Favorite {
    /**
     * Row id in the manager's table; it stays 0 for entries made by getAsFavorite until they are
     * read back from the database.
     */
    private int mId;
    private String mFromLanguage;
    private String mToLanguage;
    private String mWord;
    private String mMeaning;

    public Favorite() {

    }

    public int getId() {
        return mId;
    }
    public void setId(int id) {
        mId = id;
    }

    public String getFromLanguage() {
        return mFromLanguage;
    }
    public void setFromLanguage(String fromLanguage) {
        mFromLanguage = fromLanguage;
    }

    public String getToLanguage() {
        return mToLanguage;
    }
    public void setToLanguage(String toLanguage) {
        mToLanguage = toLanguage;
    }

    public String getWord() {
        return mWord;
    }
    public void setWord(String word) {
        mWord = word;
    }

    public String getMeaning() { return mMeaning; }

    public void setMeaning(String meaning) {
        mMeaning = meaning;
    }

    @Override
    public String toString() {
        if (mMeaning == null)
            return mWord;

        // Word and meaning go on separate lines, the meaning after a tab; a missing meaning prints
        // the word alone.
        return mWord + "\r\n\t" + mMeaning;
    }

    public static Favorite getAsFavorite(WordContent wordContent) {
        if (wordContent == null)
            return null;

        Favorite fav = new Favorite();

        fav.mWord = wordContent.getHeader().getWord();

        fav.mFromLanguage = Language.getAsString(wordContent.getHeader().getFromLanguage());

        fav.mToLanguage = Language.getAsString(wordContent.getHeader().getToLanguage());

        fav.mMeaning = getCommonMeaning(wordContent);

        return fav;
    }

    public static String getCommonMeaning(WordContent wordContent)
    {
        String str = "";
        // Starting below zero lets the first meaning win even when its percent is 0.
        float maxPercent = -1;

        for (int i=0; i<wordContent.getMeanings().length; i++) {
            // Only the first word of each meaning is compared, so each meaning needs at least one
            // word. The strict comparison keeps the earlier meaning on a tie: first-word percents
            // 40, 70, 70 give the second meaning's word. With no meanings the result is the empty
            // string.
            if (wordContent.getMeanings()[i].getWords()[0].getPercent() > maxPercent) {
                maxPercent = wordContent.getMeanings()[i].getWords()[0].getPercent();
                str = wordContent.getMeanings()[i].getWords()[0].getWord();
            }
        }

        return str;
    }
}
