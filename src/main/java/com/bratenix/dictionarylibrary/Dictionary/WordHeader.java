/*
 * Holds the header of one dictionary entry, parsed from a pipe-separated record into a search
 * term, a display word, an encoded word id and an encoded file name, together with a source and
 * target language. The id and the file name stay encoded until they are first asked for. They are
 * then decoded with a key built from the search term and the source language code, and the result
 * is cached. Headers built by getFromPhrase carry only the word and the two languages.
 */
package com.bratenix.dictionarylibrary.Dictionary;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.eflatoolkit.helpers.SplitHelper;

public class WordHeader {
    private String mSearchTerm, mWord, mEncodeWordId, mEncodeFileName, mFileName;
    private int mWordID;
    private Language mFromLanguage, mToLanguage;

    public String getSearchTerm() {
        return mSearchTerm;
    }

    public String getWord() {
        return mWord;
    }

    /**
     * Zero stands for "not decoded yet", so an entry whose decoded id really is zero is decoded
     * again on every call.
     */
    public int getWordID() {
        if (mWordID == 0)
            mWordID = Integer.parseInt(
                    SearchTermHelper.Decode(mEncodeWordId,
                            FileNameHelper.getFileName(mSearchTerm, mFromLanguage.getCode())));

        return mWordID;
    }

    public String getFileName() {
        // Both null and empty count as uncached, so an empty decoded name is decoded again on each
        // call.
        if (mFileName == null || mFileName.isEmpty())
            mFileName = SearchTermHelper.Decode(mEncodeFileName,
                    FileNameHelper.getFileName(mSearchTerm, mFromLanguage.getCode()));

        return mFileName;
    }

    public Language getFromLanguage() {
        return mFromLanguage;
    }

    public Language getToLanguage() {
        return mToLanguage;
    }

    private WordHeader() {
    }

    /**
     * The item is expected to hold at least four '|'-separated fields, in the order search term,
     * word, encoded id, encoded file name; any further fields are ignored.
     */
    public WordHeader(String item, Language fromLanguage, Language toLanguage) {
        mFromLanguage = fromLanguage;
        mToLanguage = toLanguage;
        String[] split = SplitHelper.split(item, '|');
        mSearchTerm = split[0];
        mWord = split[1];
        mEncodeWordId = split[2];
        mEncodeFileName = split[3];
    }

    /**
     * Returns only the word, so anything that renders a header through toString shows the word.
     */
    @Override
    public String toString() {
        return mWord;
    }

    /**
     * Get pure WordHeader only by phrase, wordId, filename are not available
     */
    public static WordHeader getFromPhrase(String phrase, Language fromLanguage, Language toLanguage) {
        WordHeader wordHeader = new WordHeader();
        wordHeader.mFromLanguage = fromLanguage;
        wordHeader.mToLanguage = toLanguage;
        wordHeader.mWord = phrase;

        return wordHeader;
    }
}
