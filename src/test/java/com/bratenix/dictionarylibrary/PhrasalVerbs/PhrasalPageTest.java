/*
 * Drives the phrasal verb page (pageId 6): it checks the list's size and first entry, then narrows
 * the list by search and restores it. Last, it taps an item and reads the dialog's texts as the
 * ones added to the screen after the tap.
 */
package com.bratenix.dictionarylibrary.PhrasalVerbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bratenix.dictionarylibrary.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Phrasal verbs (pageId 6): the list read from phve.mer, its search filter, a tap opens the result. */
@RunWith(RobolectricTestRunner.class)
public class PhrasalPageTest {

    @Test
    public void listFromAssetSearchAndTapShowsResult() {
        View decor = Screen.start(6, null).getWindow().getDecorView();
        ListView list = Screen.first(decor, ListView.class);
        assertEquals(25, list.getCount());
        // Each row shows the verb first and then its meaning, so the first two texts belong to one
        // entry.
        assertEquals(List.of("look after", "bakmak, ilgilenmek"), Screen.texts(list).subList(0, 2));

        View search = (View) Screen.find(decor, "Ara").getParent();
        search.performClick();
        EditText box = Screen.first(decor, EditText.class);
        box.setText("look");
        Screen.idle();
        // "look" matches three entries and "look u" matches only "look up".
        assertEquals(3, list.getCount());
        box.setText("look u");
        Screen.idle();
        assertEquals(1, list.getCount());
        search.performClick();
        Screen.idle();
        assertEquals(25, list.getCount());

        // Texts already shown are counted first, so the texts appended after the tap are the
        // dialog's.
        int before = Screen.texts(decor).size();
        // The item at position 2 is "look up", so the dialog must start with it.
        shadowOf(list).performItemClick(2);
        Screen.idle();
        List<String> texts = Screen.texts(decor);
        List<String> dialog = texts.subList(before, texts.size());
        assertEquals("look up", dialog.get(0));
        assertTrue(dialog.toString(), dialog.containsAll(List.of("aramak", "yukarı bakmak")));
    }
}
