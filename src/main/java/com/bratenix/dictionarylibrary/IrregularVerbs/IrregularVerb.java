/*
 * Holds the six forms and the meaning of one irregular verb. The constructor parses them once from
 * a pipe-separated line, and the getters only return the parsed fields.
 */
package com.bratenix.dictionarylibrary.IrregularVerbs;

/**
 * Read from one line "base|past simple|past participle|present participle|3rd person singular|meaning".
 */
public class IrregularVerb {

    private final String mBaseForm, mPastSimple, mPastParticiple, mPresentParticiple, mRdPersonSingular, mMeaning;

    /**
     * The pipe is escaped because split takes a regex. Fields past the sixth are ignored. Fewer
     * than six throws ArrayIndexOutOfBoundsException, and so does an empty meaning at the end,
     * because split drops trailing empty strings.
     */
    public IrregularVerb(String line) {
        String[] split = line.split("\\|");
        mBaseForm = split[0];
        mPastSimple = split[1];
        mPastParticiple = split[2];
        mPresentParticiple = split[3];
        mRdPersonSingular = split[4];
        mMeaning = split[5];
    }

    public String getBaseForm() {
        return mBaseForm;
    }

    public String getPastSimple() {
        return mPastSimple;
    }

    public String getPastParticiple() {
        return mPastParticiple;
    }

    public String getPresentParticiple() {
        return mPresentParticiple;
    }

    public String getRdPersonSingular() {
        return mRdPersonSingular;
    }

    public String getMeaning() {
        return mMeaning;
    }
}
