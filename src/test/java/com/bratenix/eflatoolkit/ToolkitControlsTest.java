package com.bratenix.eflatoolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bratenix.dictionarylibrary.Screen;
import com.bratenix.eflatoolkit.classes.TimeSpan;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.timers.DispatcherTimer;
import com.bratenix.eflatoolkit.timers.Stopwatch;
import com.bratenix.eflatoolkit.timers.TimerView;
import com.bratenix.eflatoolkit.widget.NumericBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The toolkit controls offered to callers: NumericBox, DispatcherTimer, Stopwatch, TimerView. */
@RunWith(RobolectricTestRunner.class)
// Instrumented so that their System.currentTimeMillis() follows Robolectric's clock.
@Config(instrumentedPackages = "com.bratenix.eflatoolkit.timers")
public class ToolkitControlsTest {

    @Before
    public void setUp() {
        Settings.init(RuntimeEnvironment.getApplication());
    }

    /** The timers tick on a real java.util.Timer thread; waits for a tick posted to the main looper. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            Screen.idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void advance(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    @Test
    public void numericBoxWrapsAtBothEnds() {
        NumericBox box = new NumericBox(RuntimeEnvironment.getApplication());
        box.setMinValue(1);
        box.setMaxValue(5);
        List<String> changes = new ArrayList<>();
        box.setOnValueChangedListener((oldValue, newValue) -> changes.add(oldValue + ">" + newValue));

        box.setValue(0);
        assertEquals(5, box.getValue());
        box.setValue(150);
        assertEquals(1, box.getValue());
        // The first child is plus, the last minus (the row is laid out right to left).
        box.getChildAt(2).performClick();
        assertEquals(5, box.getValue());
        box.getChildAt(0).performClick();
        assertEquals(1, box.getValue());
        box.getChildAt(0).performClick();
        assertEquals(List.of("0>5", "5>1", "1>5", "5>1", "1>2"), changes);
        assertTrue(Screen.texts(box).contains("2"));
    }

    @Test
    public void dispatcherTimerTicksAndStopsPastItsMaxRunningTime() throws InterruptedException {
        DispatcherTimer timer = new DispatcherTimer(20);
        timer.setMaxRunningTime(1000);
        List<Long> ticks = new ArrayList<>();
        timer.setOnTickListener((sender, elapsed) -> ticks.add(elapsed));
        timer.start();
        await(() -> ticks.contains(0L));

        // A tick at exactly the limit keeps it running; the first one past the limit stops it.
        advance(1000);
        await(() -> ticks.contains(1000L));
        assertTrue(timer.isStarted());
        advance(1);
        await(() -> !timer.isStarted());
        assertEquals(1001L, (long) ticks.get(ticks.size() - 1));
        int count = ticks.size();
        advance(500);
        Thread.sleep(100);
        Screen.idle();
        assertEquals(count, ticks.size());
    }

    @Test
    public void stopwatchAndTimerViewMeasureElapsedTime() throws InterruptedException {
        assertEquals("00:00:00", new TimeSpan().toString());
        assertEquals("25:01:01", new TimeSpan(90061999).toString());
        assertEquals(1, new TimeSpan(1999).getTotalSeconds());

        Stopwatch watch = new Stopwatch();
        assertEquals(0, watch.getElapsedMilliseconds());
        watch.start();
        advance(1500);
        assertEquals(1500, watch.getElapsedMilliseconds());
        watch.stop();
        advance(700);
        assertEquals("00:00:01", watch.getElapsedTime().toString());
        assertEquals(1500, watch.getElapsedMilliseconds());
        watch.restart();
        assertEquals(0, watch.getElapsedMilliseconds());

        TimerView view = new TimerView(RuntimeEnvironment.getApplication());
        assertTrue(Screen.texts(view).contains("00:00:00"));
        view.start();
        advance(65000);
        await(() -> Screen.texts(view).contains("00:01:05"));
        // A tick queued before stop() must not move the stopped time on.
        Thread.sleep(250);
        view.stop();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        Screen.idle();
        assertTrue(Screen.texts(view).contains("00:01:05"));
        assertEquals(65, view.getElapsedTime().getTotalSeconds());
        assertFalse(view.isStarted());
        view.start();
        await(() -> Screen.texts(view).contains("00:00:00"));
        view.stop();
    }
}
