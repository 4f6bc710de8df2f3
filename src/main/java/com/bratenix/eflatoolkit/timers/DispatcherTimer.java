/*
 * Repeating timer that calls a listener on the thread that called start, passing the milliseconds
 * since start. start builds a java.util.Timer whose background task posts each tick to a Handler
 * made on that thread, so that thread needs a Looper. Each tick goes through onTicked, which stops
 * the timer once the listener is gone or the maximum running time is passed. stop cancels and
 * drops the Timer and task, and restart or setPeriod builds them again.
 */
package com.bratenix.eflatoolkit.timers;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

public class DispatcherTimer
{
    private boolean mIsStarted = false;
    private long mPeriod;

    private Timer mTimer;
    private TimerTask mTimerTask;
    private Handler mHandler;

    private long mStartTime;
    private long mFinishTime;
    /**
     * With the default Long.MAX_VALUE, elapsed time never exceeds it, so ticks never auto-stop.
     */
    private long mMaxRunningTime = Long.MAX_VALUE;

    private OnTickListener mOnTickListener;

    public DispatcherTimer()
    {
        this(1000);
    }

    public DispatcherTimer(long period)
    {
        mPeriod = period;
    }

    public void setOnTickListener(OnTickListener listener)
    {
        mOnTickListener = listener;
    }

    public void removeTickListener()
    {
        mOnTickListener = null;
    }

    public void setPeriod(long period)
    {
        mPeriod = period;
        // Restarting resets mStartTime, so elapsed values start again from zero under the new
        // period.
        if (mIsStarted)
        {
            restart();
        }
    }

    public long getPeriod()
    {
        return mPeriod;
    }

    public boolean isStarted()
    {
        return mIsStarted;
    }

    public void setMaxRunningTime(long maxRunningTime)
    {
        mMaxRunningTime = maxRunningTime;
    }

    public void start()
    {
        // Does nothing while running or when no listener is set, so restart without a listener
        // leaves the timer stopped.
        if (!mIsStarted && mOnTickListener != null)
        {
            mIsStarted = true;
            mStartTime = System.currentTimeMillis();
            mTimer = new Timer();
            mHandler = new Handler();
            // CANCEL OLD TIMER TASK IF ANY AVAILABLE
            if (mTimerTask != null)
            {
                mTimerTask.cancel();
            }
            mTimerTask = new TimerTask()
            {
                @Override
                public void run()
                {
                    mHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            onTicked();
                            if (mTimer == null)
                            {
                                if (mTimerTask != null)
                                {
                                    mTimerTask.cancel();
                                }
                            }
                        }
                    });
                }
            };
            // The first tick is queued at once, then again every mPeriod ms, measured from the end
            // of the previous task run.
            mTimer.schedule(mTimerTask, 0, mPeriod);
        }
    }

    // region <TICKED>
    private void onTicked()
    {
        if (mOnTickListener != null && mIsStarted)
        {
            long elapsedTime = System.currentTimeMillis() - mStartTime;
            // RAISE EVENT
            mOnTickListener.onTick(this, elapsedTime);
            // AUTO-STOP
            if (elapsedTime > mMaxRunningTime)
            {
                stop();
            }
        }
        else
        {
            // Reached by ticks posted before stop, or after the listener was removed; stop returns
            // at once if already stopped.
            stop();
        }
    }

    // endregion

    public void stop()
    {
        if (!mIsStarted) return;
        mIsStarted = false;
        mFinishTime = System.currentTimeMillis();

        if (mTimer != null)
        {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
        if (mTimerTask != null)
        {
            mTimerTask.cancel();
            mTimerTask = null;
        }

    }

    public void restart()
    {
        stop();
        start();
    }

    public interface OnTickListener
    {
        void onTick(DispatcherTimer dispatcherTimer, long elapsedMilliseconds);
    }
}
