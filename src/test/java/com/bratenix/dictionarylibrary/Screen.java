/*
 * Test helper that starts MainActivity as the host app would and stores its controller for a later
 * close. It finds views by type or shown text through one recursive walk in layout order. Taps are
 * real touch events sent to the window at the view's centre, with a frame run before and after
 * them because tests pause the Choreographer. It can also draw a view into a PNG file.
 */
package com.bratenix.dictionarylibrary;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratenix.eflatoolkit.appBar.ApplicationBar;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Test helper: starts MainActivity as the host would and reads what its screen shows. */
public final class Screen {

    /**
     * Holds the activity from the last start; close acts on it, and each start replaces it.
     */
    private static ActivityController<MainActivity> sController;

    private Screen() {
    }

    /** MainActivity with the given pageId (0: none) and word (null: none), created, shown and idled. */
    public static MainActivity start(int pageId, String word) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (pageId != 0)
            intent.putExtra("pageId", pageId);
        if (word != null)
            intent.putExtra("word", word);
        // setup creates, starts and resumes the activity and makes it visible, so views exist
        // before the idle.
        sController = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return sController.get();
    }

    /** Destroys the last started MainActivity, which detaches its views and stops their timers. */
    public static void close() {
        // Closing twice is allowed: a test that closed the screen itself is not torn down again by
        // tearDown.
        if (sController.get().isDestroyed())
            return;
        sController.pause().stop().destroy();
        idle();
    }

    public static void idle() {
        // Runs the main-looper tasks that are due at the current clock, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls the view into sight as a user would, then taps the screen at its centre. */
    public static void tap(View view) {
        // Under a paused Choreographer the screen is laid out, and a tap clicks, on the next frame.
        if (!view.isLaidOut())
            frame();
        // The immediate request makes scrolling parents bring the view into sight before its
        // position is read.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // For example, a view at (40, 100) that is 80 by 40 is tapped at (80, 120).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Both events go to the root view, so the tap reaches whatever view is at that point, just
        // as a user's touch would.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // The frame after the events lets the click that they posted run.
        frame();
    }

    private static void frame() {
        // The looper moves by one Choreographer frame delay, so one frame is drawn and its due
        // tasks run.
        ShadowLooper.idleMainLooper(ShadowChoreographer.getFrameDelay().toMillis(), TimeUnit.MILLISECONDS);
    }

    /** The texts of every shown TextView under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        for (TextView textView : walk(view, TextView.class, true))
            if (textView.getText().length() > 0)
                texts.add(textView.getText().toString());
        return texts;
    }

    /** The first shown TextView whose text equals the given one, or null. */
    public static TextView find(View view, String text) {
        for (TextView textView : walk(view, TextView.class, true))
            if (text.equals(textView.getText().toString()))
                return textView;
        return null;
    }

    /** The first shown view of the given type under the view (the view itself included), or null. */
    public static <T extends View> T first(View view, Class<T> type) {
        List<T> shown = walk(view, type, true);
        return shown.isEmpty() ? null : shown.get(0);
    }

    /** Every view of the given type under the view (the view itself included), shown or not, in layout order. */
    public static <T> List<T> all(View view, Class<T> type) {
        return walk(view, type, false);
    }

    /** The app-bar item with the given tag on the page under the view. */
    public static View bar(View view, String tag) {
        // The first ApplicationBar found, shown or not, is used, and its item is looked up by tag.
        return (View) all(view, ApplicationBar.class).get(0).getItem(tag);
    }

    /** The views of the given type under the view, in layout order; with shownOnly, none under a hidden view. */
    private static <T> List<T> walk(View view, Class<T> type, boolean shownOnly) {
        List<T> found = new ArrayList<>();
        // A view that is invisible or gone returns nothing, so its whole subtree is skipped.
        if (shownOnly && view.getVisibility() != View.VISIBLE)
            return found;
        // The starting view itself is checked too, before its children, which keeps the results in
        // layout order.
        if (type.isInstance(view))
            found.add(type.cast(view));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                found.addAll(walk(((ViewGroup) view).getChildAt(i), type, shownOnly));
        return found;
    }

    /** Draws the view into a PNG file. */
    public static void png(View view, String path) throws IOException {
        // Each side is at least 1 pixel, because a Bitmap cannot be created with a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
