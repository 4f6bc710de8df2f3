/*
 * Drives the phrases page (pageId 4) through search, the direction switch and an item's dialog.
 * The click and type helpers idle the looper after each action, so the lists have been refiltered
 * before the counts are read. The test then opens the dialog's sentence viewer and copies the
 * sentence to the clipboard.
 */
package com.bratenix.dictionarylibrary.Phrases;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.bratenix.dictionarylibrary.Controls.ButtonStates;
import com.bratenix.dictionarylibrary.Controls.TextViewer;
import com.bratenix.dictionarylibrary.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Phrases (pageId 4): search filter, direction switch, a tap opens PhraseDialog. */
@RunWith(RobolectricTestRunner.class)
public class PhrasesPageTest {

    /**
     * The text's parent is clicked, because the label itself is inside the clickable item.
     */
    static void click(View root, String text) {
        ((View) Screen.find(root, text).getParent()).performClick();
        Screen.idle();
    }

    static void type(View root, String text) {
        // The first shown EditText is the search box, which exists only while the search is open.
        Screen.first(root, EditText.class).setText(text);
        Screen.idle();
    }

    @Test
    public void searchFiltersTheShownLanguageDirectionSwitchesAndTapOpensDialog() {
        View decor = Screen.start(4, null).getWindow().getDecorView();
        ListView list = Screen.first(decor, ListView.class);
        assertEquals(14, list.getCount());
        assertEquals("Good morning.", Screen.texts(list).get(0));

        click(decor, "Ara");
        // "you" matches five phrases; "you." keeps only the two that end with it.
        type(decor, "you");
        assertEquals(5, list.getCount());
        type(decor, "you.");
        assertEquals(2, list.getCount());
        assertEquals(List.of("Thank you.", "Nice to meet you."),
                List.of(((Phrase) list.getItemAtPosition(0)).getSentence(), ((Phrase) list.getItemAtPosition(1)).getSentence()));
        click(decor, "Ara");
        assertEquals("closing the search restores the list", 14, list.getCount());

        // The switch shows a second list in Turkish order, so the first shown ListView is looked
        // up again.
        click(decor, "Yönü değiştir");
        ListView trList = Screen.first(decor, ListView.class);
        assertEquals("Günaydın.", Screen.texts(trList).get(0));
        assertEquals(13, trList.getCount());
        click(decor, "Ara");
        type(decor, "Good");
        // Searching "Good" narrows the Turkish list to four, and the English list keeps its 14
        // entries.
        assertEquals("the Turkish list is filtered", 4, trList.getCount());
        assertEquals(14, list.getCount());
        click(decor, "Ara");

        // The texts shown before the tap are counted, so the dialog's texts are exactly the ones
        // appended after it.
        int before = Screen.texts(decor).size();
        shadowOf(trList).performItemClick(0);
        Screen.idle();
        List<String> texts = Screen.texts(decor);
        assertEquals(List.of("Günaydın.", "Good morning."), texts.subList(before, texts.size()));

        // The sentence opens to copy, speak and share (no translate); copy fills the clipboard.
        TextViewer sentence = Screen.first(decor, TextViewer.class);
        // The viewer's first child opens the buttons in its second child, and each button's tag
        // gives its kind.
        sentence.getChildAt(0).performClick();
        ViewGroup buttons = (ViewGroup) sentence.getChildAt(1);
        assertEquals(List.of(ButtonStates.Copy, ButtonStates.Spech, ButtonStates.Share), List.of(
                buttons.getChildAt(0).getTag(), buttons.getChildAt(1).getTag(), buttons.getChildAt(2).getTag()));
        // The first button has the Copy tag, so after the click the clipboard holds the Turkish
        // sentence.
        buttons.getChildAt(0).performClick();
        ClipboardManager clipboard = (ClipboardManager) decor.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Günaydın.", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
