/*
 * Robolectric tests that start MainActivity on page 0 and drive its two parts. RandomViewer is
 * driven through timed touch events, checking when a tap refreshes the shown word and when a hold
 * stores a favourite. MainMenu is driven through the MainMenuMode setting, checking button
 * classes, column counts and the page a button opens. Settings are written to the "settings"
 * preferences before Screen.start, and favourites are counted through FavoritesManager.
 */
package com.bratenix.dictionarylibrary.Controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Dictionary.DatabaseHelper;
import com.bratenix.dictionarylibrary.Favorites.Favorite;
import com.bratenix.dictionarylibrary.Favorites.FavoritesManager;
import com.bratenix.dictionarylibrary.MainActivity;
import com.bratenix.dictionarylibrary.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The main screen: RandomViewer above MainMenu. RandomViewer times a hold with
 * System.currentTimeMillis; instrumenting its package lets Robolectric's clock answer that call.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.bratenix.dictionarylibrary.Controls")
public class MainScreenTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    private void setting(String key, int value) {
        // commit writes synchronously, so the value is stored before the next Screen.start reads
        // the preferences; apply would only schedule the write.
        mContext.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    /** Sends a touch of the given action to the viewer, after the clock moved on by ms. */
    private static void touch(View viewer, int action, long ms) {
        // The clock moves before the event is built, so ms is the gap since the previous touch.
        // DOWN then MOVE at 1800 puts the MOVE 1800 ms into the hold, and an UP 100 ms after that
        // is 1900 ms in.
        ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; (10, 10) is in the viewer's own coordinates and
        // the meta state is 0.
        viewer.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
        // Runs pending looper work, so whatever the event posted, such as a refresh or a message,
        // has finished before the caller asserts.
        Screen.idle();
    }

    private int favCount() {
        // Counts what getFavs returns for its empty argument; the tests expect 0 and then 1 as the
        // hold stores a word.
        return new FavoritesManager(mContext).getFavs("").size();
    }

    @Test
    public void randomViewerShowsWordAndPhraseTapRefreshesHoldAddsFavouriteOnce() {
        MainActivity activity = Screen.start(0, null);
        RandomViewer viewer = Screen.first(activity.getWindow().getDecorView(), RandomViewer.class);
        // Refreshes swap this panel's children, so keeping a reference to the old child and
        // comparing identities shows whether a refresh happened.
        ViewGroup panel = (ViewGroup) viewer.getChildAt(0);
        // word viewer, separator line, phrase viewer
        assertEquals(3, panel.getChildCount());
        // a word, its "(type) meanings" lines, a phrase and its meanings
        List<String> texts = Screen.texts(viewer);
        assertTrue(texts.toString(), texts.size() >= 4 && texts.get(1).startsWith("("));
        // Nothing is stored yet, so the later count of 1 can only come from the hold.
        assertEquals(0, favCount());

        View shown = panel.getChildAt(0);
        touch(viewer, MotionEvent.ACTION_DOWN, 10);
        // DOWN then UP 300 ms later counts as a tap.
        touch(viewer, MotionEvent.ACTION_UP, 300);
        assertNotSame("a tap refreshes", shown, panel.getChildAt(0));

        shown = panel.getChildAt(0);
        // Read before the hold, because both the message and the stored favourite must name the
        // word that was on screen.
        String word = Screen.texts(viewer).get(0);
        touch(viewer, MotionEvent.ACTION_DOWN, 10);
        touch(viewer, MotionEvent.ACTION_MOVE, 1800);
        touch(viewer, MotionEvent.ACTION_UP, 100);
        assertSame("the release of a hold does not refresh", shown, panel.getChildAt(0));
        // Searched in the whole window rather than in the viewer.
        assertTrue(Screen.texts(activity.getWindow().getDecorView()).contains("Added to favorites: " + word));
        assertEquals(1, favCount());
        assertTrue(FavoritesManager.doesExist(mContext, "en", word));

        // A second hold on the same word adds nothing; an UP between 1.5 and 1.7 s does nothing.
        touch(viewer, MotionEvent.ACTION_DOWN, 10);
        touch(viewer, MotionEvent.ACTION_UP, 1800);
        assertEquals(1, favCount());
        touch(viewer, MotionEvent.ACTION_DOWN, 10);
        touch(viewer, MotionEvent.ACTION_UP, 1600);
        // Compared with the child from before the hold: neither the 1800 ms release nor the 1600
        // ms release refreshed the viewer.
        assertSame(shown, panel.getChildAt(0));
    }

    @Test
    public void randomViewerFavouriteModeAndHiddenPhrase() {
        // The test expects value 2 to take the word from favourites, where apple is the only
        // entry, and value 0 to leave out the phrase viewer.
        setting("RandomWordStatu", 2);
        setting("RandomPhraseStatu", 0);
        Language en = Language.getAsLanguage("en");
        Language tr = Language.getAsLanguage("tr");
        // A manager is constructed before the static add is used, the same order
        // DictionaryPageTest's setup keeps.
        new FavoritesManager(mContext);
        // The favourite is built from the dictionary's own apple entry, so the viewer shows its
        // real type and meanings.
        FavoritesManager.add(mContext, Favorite.getAsFavorite(DatabaseHelper.getWordContent(mContext, "apple", en, tr)));

        MainActivity activity = Screen.start(0, null);
        RandomViewer viewer = Screen.first(activity.getWindow().getDecorView(), RandomViewer.class);
        assertEquals("only the word viewer", 1, ((ViewGroup) viewer.getChildAt(0)).getChildCount());
        List<String> texts = Screen.texts(viewer);
        assertEquals("apple", texts.get(0));
        assertTrue(texts.toString(), texts.get(1).startsWith("(isim) elma"));

        // The favourite is already there: a hold adds no copy.
        touch(viewer, MotionEvent.ACTION_DOWN, 10);
        touch(viewer, MotionEvent.ACTION_UP, 1800);
        assertEquals(1, favCount());
    }

    @Test
    public void mainMenuColumnsPerModeHidesPhrasesAndVerbsAndOpensPages() {
        // Indexed by mode: mode 0 expects MenuButton, 1 TileMenuButton and 2 FlatMenuButton for
        // every button.
        Class<?>[] looks = {MenuButton.class, TileMenuButton.class, FlatMenuButton.class};
        for (int mode = 0; mode < 3; mode++) {
            setting("MainMenuMode", mode);
            // A fresh activity per mode, so the menu is built after the new MainMenuMode is
            // stored.
            MainActivity activity = Screen.start(0, null);
            View decor = activity.getWindow().getDecorView();
            ViewGroup grid = (ViewGroup) Screen.first(decor, MainMenu.class).getChildAt(0);
            assertEquals(23, grid.getChildCount());
            Set<Integer> lefts = new HashSet<>();
            for (int i = 0; i < grid.getChildCount(); i++) {
                assertSame(looks[mode], grid.getChildAt(i).getClass());
                lefts.add(grid.getChildAt(i).getLeft());
            }
            // Distinct left edges count the columns, mode + 1 of them, so mode 2 gives 3.
            assertEquals("columns in mode " + mode, mode + 1, lefts.size());
            // Row check: children 0 to mode share the first row's top, and child mode + 1 starts
            // the next row. In mode 2, children 0, 1 and 2 sit side by side and child 3 is below.
            assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(mode).getTop());
            assertTrue(grid.getChildAt(mode + 1).getTop() > grid.getChildAt(0).getTop());

            ((View) Screen.find(decor, "Favoriler").getParent()).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(MainMenu.FAVORITES, next.getIntExtra("pageId", 0));
        }

        // Built directly with both flags true and with both false. removeAll keeps the order of
        // all, so the hidden three are compared in menu order, and 20 = 23 - 3.
        List<String> all = Screen.texts(new MainMenu(mContext, true, true));
        List<String> texts = Screen.texts(new MainMenu(mContext, false, false));
        List<String> hidden = new ArrayList<>(all);
        hidden.removeAll(texts);
        assertEquals(List.of("Kalıplar", "Düzensiz Fiiller", "Phrasal Verbs"), hidden);
        assertEquals(20, texts.size());
    }
}
