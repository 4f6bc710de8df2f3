/*
 * An immutable record of one finished test. TestResultsDB writes it field by field, and toString
 * formats it as text.
 */
package com.bratenix.dictionarylibrary.Test;

import java.util.Locale;

/**
 * The result of one finished test. type tells which test it was; seconds is the time spent and
 * date the moment it ended, in seconds. Questions left unanswered are neither right nor wrong.
 */
public class TestResult {
    private final int mType;
    private final int mQuestionCount;
    private final int mRightCount;
    private final int mWrongCount;
    private final float mPoint;
    private final long mSeconds;
    private final long mDate;

    public TestResult(int type, int questionCount, int rightCount, int wrongCount, float point, long seconds, long date) {
        mType = type;
        mQuestionCount = questionCount;
        mRightCount = rightCount;
        mWrongCount = wrongCount;
        mPoint = point;
        mSeconds = seconds;
        mDate = date;
    }

    public int getType() {
        return mType;
    }

    public int getQuestionCount() {
        return mQuestionCount;
    }

    public int getRightCount() {
        return mRightCount;
    }

    public int getWrongCount() {
        return mWrongCount;
    }

    public float getPoint() {
        return mPoint;
    }

    public long getSeconds() {
        return mSeconds;
    }

    public long getDate() {
        return mDate;
    }

    /**
     * The text of the result dialog, e.g. 8 right and 2 wrong of 10 in 120 s scoring 139 give
     * "Questions : 10\nRight : 8\nWrong : 2\nTime : 02:00\nPoint : 139".
     */
    @Override
    public String toString() {
        // A whole point prints without a decimal part, so 139.0 gives "139"; any other point keeps
        // it, so 139.5 gives "139.5".
        String point = mPoint == Math.round(mPoint) ? String.valueOf(Math.round(mPoint)) : String.valueOf(mPoint);
        // Time is minutes and seconds, each at least two digits: 125 s gives "02:05". The minutes
        // are not capped, so 6000 s gives "100:00".
        return "Questions : " + mQuestionCount +
                "\nRight : " + mRightCount +
                "\nWrong : " + mWrongCount +
                "\nTime : " + String.format(Locale.US, "%02d:%02d", mSeconds / 60, mSeconds % 60) +
                "\nPoint : " + point;
    }
}
