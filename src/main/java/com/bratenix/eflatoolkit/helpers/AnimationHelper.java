/*
 * Wraps ViewPropertyAnimator calls. The press helpers take each touch event, pressing in on down
 * and releasing on up or cancel over 100 ms. slideHorizontal jumps to a start offset and then
 * glides to an end offset.
 */
package com.bratenix.eflatoolkit.helpers;

import android.view.MotionEvent;
import android.view.View;

/**
 * Short property animations. The press helpers take the touch event and animate towards the
 * given value on down and back to 1 on up or cancel; other actions are ignored.
 */
public final class AnimationHelper
{
    private static final long PRESS_DURATION = 100;

    private AnimationHelper()
    {
    }

    public static void scaleXY(View view, MotionEvent event, float scaleX, float scaleY)
    {
        // getActionMasked strips the pointer index, so a second finger's ACTION_POINTER_DOWN does
        // not match ACTION_DOWN and is ignored.
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN)
        {
            // A new animate() call on the same property replaces a running one, so a quick up
            // reverses a press that is still in progress.
            view.animate().scaleX(scaleX).scaleY(scaleY).setDuration(PRESS_DURATION).start();
        }
        else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
        {
            view.animate().scaleX(1f).scaleY(1f).setDuration(PRESS_DURATION).start();
        }
    }

    public static void alpha(View view, MotionEvent event, float alpha)
    {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN)
        {
            view.animate().alpha(alpha).setDuration(PRESS_DURATION).start();
        }
        else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
        {
            view.animate().alpha(1f).setDuration(PRESS_DURATION).start();
        }
    }

    /**
     * Moves the view's translationX from fromX to toX in duration ms, after startDelay ms.
     */
    public static void slideHorizontal(View view, float fromX, float toX, long duration, long startDelay)
    {
        // Set directly first, so the view already sits at fromX during the start delay.
        view.setTranslationX(fromX);
        view.animate().translationX(toX).setDuration(duration).setStartDelay(startDelay).start();
    }
}
