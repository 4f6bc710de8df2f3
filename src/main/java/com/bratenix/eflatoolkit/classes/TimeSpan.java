/*
 * A mutable millisecond count that converts to whole seconds or to an hours-minutes-seconds
 * string.
 */
package com.bratenix.eflatoolkit.classes;

import java.util.Locale;

/**
 * A length of time in milliseconds.
 */
public class TimeSpan
{
    private long mTotalMiliseconds;

    public TimeSpan()
    {
        // Without an argument the span is zero long.
        this(0);
    }

    public TimeSpan(long totalMiliseconds)
    {
        mTotalMiliseconds = totalMiliseconds;
    }

    /**
     * The time since the epoch (1970-01-01 UTC), so getTotalSeconds() is a Unix timestamp.
     */
    public static TimeSpan getCurrentTime()
    {
        return new TimeSpan(System.currentTimeMillis());
    }

    public void setTotalMiliseconds(long totalMiliseconds)
    {
        mTotalMiliseconds = totalMiliseconds;
    }

    /**
     * Whole seconds, truncated: 1999 ms gives 1.
     */
    public int getTotalSeconds()
    {
        return (int) (mTotalMiliseconds / 1000);
    }

    /**
     * "hh:mm:ss"; the hours do not wrap at 24: 90061000 ms gives "25:01:01".
     */
    @Override
    public String toString()
    {
        long seconds = mTotalMiliseconds / 1000;
        // Minutes are the total minutes modulo 60: 3725 s gives 1 hour, 3725 / 60 = 62 and 62 % 60
        // = 2 minutes, and 5 seconds, so "01:02:05".
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
