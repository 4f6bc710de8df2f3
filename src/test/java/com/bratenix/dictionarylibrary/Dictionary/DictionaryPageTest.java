/*
 * Robolectric tests of MainActivity started on the dictionary page and driven as a user would.
 * Text is typed character by character into the first AutoCompleteTextView, searches go through
 * the app-bar item captioned "Ara", and results are read back as on-screen texts. Helpers walk the
 * decor view tree collecting views of a type. The checks cover autocomplete suggestions, meanings
 * grouped by type, paged samples, near-miss suggestions, the other-language link, and what the
 * favourites and history stores hold afterwards.
 */
package com.bratenix.dictionarylibrary.Dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.MainActivity;
import com.bratenix.dictionarylibrary.Screen;
import com.bratenix.dictionarylibrary.Favorites.DicHistoryManager;
import com.bratenix.dictionarylibrary.Favorites.Favorite;
import com.bratenix.dictionarylibrary.Favorites.FavoritesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The dictionary page (pageId 1) as MainActivity starts it: typing, searching and what it stores. */
@RunWith(RobolectricTestRunner.class)
public class DictionaryPageTest {

    private Context mContext;

    @Before
    public void managersOnThisTestsDatabase() {
        // Both managers are constructed before each test, ahead of any activity start or static
        // call on FavoritesManager or DicHistoryManager.
        mContext = RuntimeEnvironment.getApplication();
        new FavoritesManager(mContext);
        new DicHistoryManager(mContext);
    }

    private static View screen(MainActivity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * Walks depth-first, each parent before its children and children in index order. The same
     * list is filled through the recursion and returned, so callers pass a new empty one.
     */
    private static <T extends View> List<T> views(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view))
            found.add(type.cast(view));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                views(((ViewGroup) view).getChildAt(i), type, found);
        return found;
    }

    private static AutoCompleteTextView field(MainActivity activity) {
        // Takes the first field in tree order; get(0) throws if the page has no such field.
        return views(screen(activity), AutoCompleteTextView.class, new ArrayList<>()).get(0);
    }

    /** Types the text as a user does, one character after another, and searches with the app bar. */
    private static void search(MainActivity activity, String text) {
        AutoCompleteTextView field = field(activity);
        // Cleared first so typing starts from empty even after an earlier search.
        field.setText("");
        for (int i = 1; i <= text.length(); i++)
            field.setText(text.substring(0, i));
        barItem(activity, "Ara").performClick();
        Screen.idle();
    }

    /** The app-bar item (or menu item) whose caption is the given text. */
    private static View barItem(MainActivity activity, String caption) {
        // The caption is a TextView inside the item, and its parent is what takes the click. A
        // caption not on screen makes Screen.find return null, and this line then throws.
        return (View) Screen.find(screen(activity), caption).getParent();
    }

    @Test
    public void typingShowsSimilarWords() {
        MainActivity activity = Screen.start(1, null);
        AutoCompleteTextView field = field(activity);
        // AutoCompleteTextView shows its popup only while the view and its window have focus, so
        // the window is made visible and focused before the field requests focus.
        screen(activity).getViewRootImpl().dispatchAppVisibility(true); // as the window manager does
        screen(activity).getViewRootImpl().windowFocusChanged(true);
        Screen.idle();
        field.requestFocus();
        field.setText("a");
        field.setText("ap");
        Screen.idle();
        ListAdapter adapter = field.getAdapter();
        assertNotNull(adapter);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++)
            words.add(adapter.getItem(i).toString());
        assertTrue(words.toString(), words.contains("apple") && words.contains("apartment"));
        for (String word : words)
            assertTrue(word, word.startsWith("ap"));

        field.setText("appl");
        Screen.idle();
        assertTrue(field.isPopupShowing());
        assertEquals(2, field.getAdapter().getCount()); // apple, apply
        // Picks the first row, as a tap on it would, which completes the field with apple and
        // shows that word's result.
        field.setListSelection(0);
        field.performCompletion();
        Screen.idle();
        assertNotNull(Screen.find(screen(activity), "elma"));
    }

    @Test
    public void searchShowsMeaningsWithTypesAndSamplesLoadMore() {
        MainActivity activity = Screen.start(1, null);
        // The surrounding spaces are trimmed before the lookup, so apple is still found.
        search(activity, "  apple  ");
        List<String> texts = Screen.texts(screen(activity));
        // Type labels appear under their Turkish names, never as the English "noun".
        assertTrue(texts.toString(), texts.containsAll(List.of("apple", "isim", "elma", "elma ağacı", "deyim", "gözbebeği")));
        assertFalse(texts.contains("noun"));

        View samplesTab = null;
        // The tab's class is not imported, so it is matched by simple name and by tag 1. If no tab
        // matches, samplesTab stays null and the click throws.
        for (View v : views(screen(activity), View.class, new ArrayList<>()))
            if (v.getClass().getSimpleName().equals("TabButton") && Integer.valueOf(1).equals(v.getTag()))
                samplesTab = v;
        samplesTab.performClick();
        Screen.idle();
        TextView loadMore = Screen.find(screen(activity), "Load more");
        // Samples load five at a time: 5, then 10, then the last 1 of apple's 11, after which the
        // button is disabled.
        assertEquals(5, samples(activity));
        loadMore.performClick();
        assertEquals(10, samples(activity));
        assertTrue(loadMore.isEnabled());
        loadMore.performClick();
        assertEquals(11, samples(activity)); // apple has 11 samples
        assertFalse(loadMore.isEnabled());
        assertNotNull(Screen.find(screen(activity), "Peel the apple before you cook it."));

        search(activity, " sit    down "); // inner runs of spaces collapse to one
        assertNotNull(Screen.find(screen(activity), "oturmak"));
        assertNotNull(Screen.find(screen(activity), "fiil"));
    }

    private static int samples(MainActivity activity) {
        // The count treats selectable texts as sample sentences, and isShown leaves out those on
        // hidden tabs.
        int count = 0;
        for (TextView text : views(screen(activity), TextView.class, new ArrayList<>()))
            if (text.isTextSelectable() && text.isShown())
                count++;
        return count;
    }

    @Test
    public void notFoundShowsSuggestionsAndOtherLanguageLink() {
        MainActivity activity = Screen.start(1, null);
        search(activity, "aple");
        // The unmatched input stays on screen and the near miss apple is offered; clicking its row
        // searches that word.
        assertNotNull(Screen.find(screen(activity), "aple"));
        TextView suggestion = Screen.find(screen(activity), "apple");
        assertNotNull(suggestion);
        ((View) suggestion.getParent()).performClick();
        Screen.idle();
        assertNotNull(Screen.find(screen(activity), "elma"));

        search(activity, "su"); // Turkish only: not in English→Turkish
        assertNull(Screen.find(screen(activity), "water"));
        TextView link = null; // the languages button shows "Turkish" too; the link holds a header
        for (TextView tv : views(screen(activity), TextView.class, new ArrayList<>()))
            if ("Turkish".equals(tv.getText().toString()) && tv.isShown() && tv.getTag() instanceof WordHeader)
                link = tv;
        assertNotNull(link);
        link.performClick();
        Screen.idle();
        assertNotNull(Screen.find(screen(activity), "water"));
        // Once used, the link is hidden with INVISIBLE, which keeps its space in the layout.
        assertEquals(View.INVISIBLE, link.getVisibility());
    }

    @Test
    public void addingToFavouritesDisablesTheStarAndStoresIt() {
        MainActivity activity = Screen.start(1, null);
        View star = barItem(activity, "Favorilere ekle");
        // The star is disabled until a search has a result.
        assertFalse(star.isEnabled());
        search(activity, "apple");
        assertTrue(star.isEnabled());
        star.performClick();
        Screen.idle();
        assertFalse(star.isEnabled());
        assertTrue(FavoritesManager.doesExist(mContext, "en", "apple"));
        Favorite favorite = new FavoritesManager(mContext).getFavs("en").get(0);
        assertEquals("apple", favorite.getWord());
        // The stored meaning is the first one only: elma, without elma ağacı.
        assertEquals("elma", favorite.getMeaning());

        search(activity, "apple"); // already a favourite: the star stays off
        assertFalse(star.isEnabled());
        search(activity, "small");
        assertTrue(star.isEnabled());
    }

    @Test
    public void wordExtraIsSearchedAtOnceAndLandsInHistory() {
        // The word extra is searched during start, before any typing.
        MainActivity activity = Screen.start(1, "apple");
        assertNotNull(Screen.find(screen(activity), "elma"));
        search(activity, "xqzv"); // not found: nothing stored
        ArrayList<Favorite> history = new DicHistoryManager(mContext).getHistories("en");
        // Exactly one entry: the start search was stored and the miss was not. The entry keeps the
        // word, its first meaning and the target language.
        assertEquals(1, history.size());
        assertEquals("apple", history.get(0).getWord());
        assertEquals("elma", history.get(0).getMeaning());
        assertEquals("tr", history.get(0).getToLanguage());
    }
}
