/*
 * Measures wall-clock milliseconds from start to stop, or from start to now while running.
 */
package com.bratenix.eflatoolkit.timers;

import com.bratenix.eflatoolkit.classes.TimeSpan;

public class Stopwatch
{
    /**
     * Starts true with both times zero, so a new stopwatch reports 0 ms.
     */
    boolean mIsFinished = true;
    private long mStartTime;
    private long mFinishTime;

    // <region> PROPERTIES

    public long getElapsedMilliseconds()
    {
        long elapsed;

        if (mIsFinished)
        {
            elapsed = mFinishTime - mStartTime;
        }
        else
        {
            elapsed = System.currentTimeMillis() - mStartTime;
        }
        return elapsed;
    }


    public TimeSpan getElapsedTime()
    {
        return new TimeSpan(getElapsedMilliseconds());
    }

    // <region> METHODS

    public void start()
    {
        mStartTime = System.currentTimeMillis();
        mIsFinished = false;
    }

    public void stop()
    {
        mFinishTime = System.currentTimeMillis();
        mIsFinished = true;
    }

    public void restart()
    {
        // Resets the start time, so the running elapsed value begins again near zero.
        stop();
        start();
    }

    public static Stopwatch newRunning()
    {
        Stopwatch sw = new Stopwatch();
        sw.start();
        return sw;
    }

}
