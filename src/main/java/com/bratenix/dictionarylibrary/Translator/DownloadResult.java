/*
 * Carries the outcome of one translation request from the worker thread to the listener, with the
 * language pair attached so each answer can be matched to its request even when several are
 * running.
 */
package com.bratenix.dictionarylibrary.Translator;

import com.bratenix.dictionarylibrary.Classes.Language;

/**
 * What TranslateDownloader hands back: the service's JSON, or the error that stopped the request,
 * with the language pair the text was sent for.
 */
public class DownloadResult {
    private final String mJson;
    /**
     * As built by TranslateDownloader, this is null whenever the JSON is set, and the JSON is null
     * whenever this is set.
     */
    private final Exception mError;
    private final Language mFromLanguage;
    private final Language mToLanguage;

    public DownloadResult(String json, Exception error, Language fromLanguage, Language toLanguage) {
        mJson = json;
        mError = error;
        mFromLanguage = fromLanguage;
        mToLanguage = toLanguage;
    }

    public String getJson() {
        return mJson;
    }

    public Exception getError() {
        return mError;
    }

    public Language getFromLanguage() {
        return mFromLanguage;
    }

    public Language getToLanguage() {
        return mToLanguage;
    }
}
