/*
 * Robolectric tests of the favourites page and the dictionary history page. Entries are stored
 * through FavoritesManager or DicHistoryManager before Screen.start opens the page by its pageId.
 * The list, the selection, the delete confirmation, the direction switch and the result dialog are
 * then driven through captions and list item clicks. Entries are built from DatabaseHelper's word
 * content, so they carry real meanings.
 */
package com.bratenix.dictionarylibrary.Favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Controls.LanguagesButton;
import com.bratenix.dictionarylibrary.Dictionary.DatabaseHelper;
import com.bratenix.dictionarylibrary.MainActivity;
import com.bratenix.dictionarylibrary.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Favorites (pageId 3) and dictionary history (pageId 26). */
@RunWith(RobolectricTestRunner.class)
public class FavoritesPagesTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    private Favorite fav(String word, String from, String to) {
        // Wraps the dictionary content of a word in the given direction as a Favorite, with its
        // word and meaning.
        return Favorite.getAsFavorite(DatabaseHelper.getWordContent(mContext, word,
                Language.getAsLanguage(from), Language.getAsLanguage(to)));
    }

    /** Clicks the shown view with that text, or the app-bar item / menu button holding it. */
    static void click(View root, String text) {
        View view = Screen.find(root, text);
        // Goes only one level up, because captions in app-bar items and menu buttons sit directly
        // in the clickable view. A text that is not shown makes this line throw
        // NullPointerException.
        if (!view.isClickable())
            view = (View) view.getParent();
        view.performClick();
        Screen.idle();
    }

    /** Taps the first row and returns the texts the screen gained: the result dialog's. */
    private static List<String> dialogTexts(View decor, ListView list) {
        // Relies on the dialog's texts coming after the page's in Screen.texts order, so
        // everything past the old count belongs to the dialog.
        int before = Screen.texts(decor).size();
        shadowOf(list).performItemClick(0);
        Screen.idle();
        List<String> texts = Screen.texts(decor);
        return texts.subList(before, texts.size());
    }

    @Test
    public void favoritesListPerLanguageSelectDeleteAndShowResult() {
        new FavoritesManager(mContext);
        FavoritesManager.add(mContext, fav("apple", "en", "tr"));
        FavoritesManager.add(mContext, fav("book", "en", "tr"));
        FavoritesManager.add(mContext, fav("elma", "tr", "en"));

        View decor = Screen.start(3, null).getWindow().getDecorView();
        ListView list = Screen.first(decor, ListView.class);
        // Newest first, each row showing the word and then its meaning: book was added after
        // apple, and the Turkish favourite elma is not in the English list.
        assertEquals(List.of("book", "kitap", "apple", "elma"), Screen.texts(list));

        // Selection mode: delete stays disabled until rows are checked.
        click(decor, "Seçim");
        View delete = (View) Screen.find(decor, "Sil").getParent();
        assertFalse(delete.isEnabled());
        shadowOf(list).performItemClick(0);
        // Positions, not texts: rows 0 and 1 are book and apple.
        shadowOf(list).performItemClick(1);
        assertTrue(delete.isEnabled());
        click(decor, "Sil");
        assertTrue(Screen.texts(decor).contains("Seçilenler silinsin mi?"));
        click(decor, "Evet");
        // Both rows leave the list and the store, and leaving selection mode removes the delete
        // item.
        assertEquals(List.of(), Screen.texts(list));
        assertEquals(0, new FavoritesManager(mContext).getFavs("en").size());
        assertEquals(null, Screen.find(decor, "Sil"));

        // The direction switch lists the Turkish favourites; a tap shows the word's result.
        Screen.first(decor, LanguagesButton.class).performClick();
        Screen.idle();
        // In the Turkish list, elma is the word and apple is its meaning.
        assertEquals(List.of("elma", "apple"), Screen.texts(list));
        List<String> dialog = dialogTexts(decor, list);
        assertEquals("elma", dialog.get(0));
        assertTrue(dialog.contains("apple"));
    }

    @Test
    public void dictionaryHistoryShowsResultAndDeletesAllAfterYes() {
        new DicHistoryManager(mContext);
        // An entry added with no meaning shows no meaning.
        Favorite book = new Favorite();
        book.setWord("book");
        book.setFromLanguage("en");
        book.setToLanguage("tr");
        DicHistoryManager.add(mContext, book);
        DicHistoryManager.add(mContext, fav("apple", "en", "tr"));
        DicHistoryManager.add(mContext, fav("elma", "tr", "en"));

        View decor = Screen.start(26, null).getWindow().getDecorView();
        ListView list = Screen.first(decor, ListView.class);
        // Only the English entries are listed for English.
        assertEquals(List.of("apple", "elma", "book"), Screen.texts(list));
        List<String> dialog = dialogTexts(decor, list);
        assertEquals("apple", dialog.get(0));
        // The dialog shows the full result, including the second meaning that the row leaves out.
        assertTrue(dialog.contains("elma ağacı"));

        click(decor, "Sil");
        click(decor, "Evet");
        assertEquals(List.of(), Screen.texts(list));
        // Deleting all clears the store as well as the list.
        assertEquals(0, new DicHistoryManager(mContext).getHistories("").size());
    }
}
