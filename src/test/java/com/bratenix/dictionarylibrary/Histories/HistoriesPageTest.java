/*
 * Drives the translation history page through MainActivity with three translations already stored.
 * It starts page 24 and checks that the newest entries come first. It then opens and closes one
 * entry's dialog. Last, it uses selection mode to delete two entries and checks that both the
 * screen and HistoriesManager's storage keep only the third.
 */
package com.bratenix.dictionarylibrary.Histories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Screen;
import com.bratenix.dictionarylibrary.Translator.Translate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Translation history page (pageId 24): list, HistoryDialog, delete of the selected entries. */
@RunWith(RobolectricTestRunner.class)
public class HistoriesPageTest {

    @Test
    public void listsOpensAndDeletesSelected() {
        Context context = RuntimeEnvironment.getApplication();
        Language en = Language.getAsLanguage("en"), tr = Language.getAsLanguage("tr");
        new HistoriesManager(context);
        HistoriesManager.add(context, new Translate("good morning", new ArrayList<>(Arrays.asList("iyi sabah")), en, tr));
        HistoriesManager.add(context, new Translate("ekmek su", new ArrayList<>(Arrays.asList("bread water", "bread and water")), tr, en));
        HistoriesManager.add(context, new Translate("hello", new ArrayList<>(Arrays.asList("merhaba")), en, tr));
        ViewGroup root = Screen.start(24, null).findViewById(android.R.id.content);

        List<String> texts = Screen.texts(root);
        int hello = texts.indexOf("hello"), bread = texts.indexOf("ekmek su"), good = texts.indexOf("good morning");
        // Entries were added in the order good morning, ekmek su, hello, so newest-first means
        // hello's index is less than ekmek su's, which is less than good morning's.
        assertTrue("newest first: " + texts, hello >= 0 && hello < bread && bread < good);

        row(root, "ekmek su").performClick();
        // The dialog is taken to be the last child added to the content root, so after it closes
        // the root holds its single page child again.
        ViewGroup dialog = (ViewGroup) root.getChildAt(root.getChildCount() - 1);
        assertEquals(Arrays.asList("ekmek su", "bread water", "bread and water"), Screen.texts(dialog));
        ((ViewGroup) dialog.getChildAt(0)).getChildAt(1).performClick();   // the close button
        assertEquals(1, root.getChildCount());

        // Selection mode starts with nothing picked, so Sil stays disabled. A second tap on the
        // same row unpicks it and disables Sil again.
        row(root, "Seçim").performClick();
        View delete = row(root, "Sil");
        assertFalse(delete.isEnabled());
        row(root, "good morning").performClick();
        assertTrue(delete.isEnabled());
        row(root, "good morning").performClick();
        assertFalse(delete.isEnabled());
        // Good morning is picked again together with hello, so the delete confirmed by Evet
        // removes exactly these two.
        row(root, "good morning").performClick();
        row(root, "hello").performClick();
        row(root, "Sil").performClick();
        row(root, "Evet").performClick();
        texts = Screen.texts(root);
        assertTrue(texts.toString(), texts.contains("ekmek su") && !texts.contains("hello") && !texts.contains("good morning"));
        // A new manager reads the histories back from storage, which shows the deletion was kept
        // and not only hidden on screen.
        ArrayList<Translate> left = new HistoriesManager(context).getHistories();
        assertEquals(1, left.size());
        assertEquals("ekmek su", left.get(0).getFromSentence());
    }

    /** The row, bar item or dialog button that shows this text. */
    private static View row(View root, String text) {
        View view = Screen.find(root, text);
        // The matching TextView may not carry the listener itself. In that case its direct parent
        // is returned, only one level up.
        return view.hasOnClickListeners() ? view : (View) view.getParent();
    }
}
