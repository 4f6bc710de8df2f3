/*
 * Info view with a clock symbol that shows the running time as text. start schedules a
 * java.util.Timer every 200 ms whose task posts to mHandler, and the posted code updates
 * mElapsedTime and the text on the Handler's thread. stop cancels the Timer and stores the exact
 * elapsed time, and detaching from the window also calls stop.
 */
package com.bratenix.eflatoolkit.timers;

import android.content.Context;
import android.os.Handler;

import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.classes.TimeSpan;
import com.bratenix.eflatoolkit.common.InfoView;

import java.util.Timer;
import java.util.TimerTask;

public class TimerView extends InfoView
{
    private boolean mIsStarted = false;

    private TimeSpan mElapsedTime;

    private long mStartTime;
    private long mFinishTime;
    /**
     * Created when the view is constructed, so ticks run on the constructing thread, where setText
     * is called.
     */
    private final Handler mHandler = new Handler();
    private Timer mTimer;



    public TimerView(Context context)
    {
        super(context);
        setSymbol(Symbols.Clock);
        mElapsedTime = new TimeSpan();
        setText("00:00:00");
    }



    public TimeSpan getElapsedTime()
    {
        // Returns the same instance the ticks update, so its value keeps changing while the timer
        // runs.
        return mElapsedTime;
    }

    public boolean isStarted()
    {
        return mIsStarted;
    }

    public void start()
    {
        if (mIsStarted) return;

        mIsStarted = true;
        mStartTime = System.currentTimeMillis();
        mElapsedTime.setTotalMiliseconds(0);
        mTimer = new Timer();
        mTimer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                mHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // A tick queued before stop() keeps the stopped time.
                        if (!mIsStarted) return;
                        mElapsedTime.setTotalMiliseconds(System.currentTimeMillis() - mStartTime);
                        setText(mElapsedTime.toString());
                    }
                });
            }
        }, 0, 200);

    }

    public void stop()
    {
        if (!mIsStarted) return;

        mIsStarted = false;
        mFinishTime = System.currentTimeMillis();
        // Holds the exact duration at stop, which can be up to 200 ms later than the last time
        // shown in the text.
        mElapsedTime.setTotalMiliseconds(mFinishTime - mStartTime);
        if (mTimer != null)
        {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }

    }

    public void restart()
    {
        stop();
        start();
    }


    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        stop();
    }
}
