/*
 * Holds one translation result, built by JsonHelper.readTranslate with the pair from the request.
 * Everything but the id is fixed at construction, and only the id can be changed later, through
 * setId.
 */
package com.bratenix.dictionarylibrary.Translator;

import com.bratenix.dictionarylibrary.Classes.Language;

import java.util.ArrayList;

/**
 * One translation: the source sentence, its translations and the language pair. The id is the
 * history row it was read from (0 when it is not stored).
 */
public class Translate {
    /**
     * The constructor does not set it, so a new Translate has id 0 until setId is called.
     */
    private long mId;
    private final String mFromSentence;
    private final ArrayList<String> mTranslations;
    private final Language mFromLanguage;
    private final Language mToLanguage;

    public Translate(String fromSentence, ArrayList<String> translations, Language fromLanguage, Language toLanguage) {
        mFromSentence = fromSentence;
        // The list is kept as passed, not copied, so changes made by the caller or through
        // getTranslations show up here.
        mTranslations = translations;
        mFromLanguage = fromLanguage;
        mToLanguage = toLanguage;
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public String getFromSentence() {
        return mFromSentence;
    }

    public ArrayList<String> getTranslations() {
        return mTranslations;
    }

    public Language getFromLanguage() {
        return mFromLanguage;
    }

    public Language getToLanguage() {
        return mToLanguage;
    }
}
