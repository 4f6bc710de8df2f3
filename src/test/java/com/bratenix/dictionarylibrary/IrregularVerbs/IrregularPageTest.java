/*
 * Drives the irregular verb page (pageId 5) with a speech engine the page installs. The test sets
 * the engine up as a fresh process would, taps a form and checks it is spoken. It then types into
 * the search box and checks that the list filters on any verb form. Closing the search brings back
 * the full list.
 */
package com.bratenix.dictionarylibrary.IrregularVerbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bratenix.dictionarylibrary.Classes.MediaPlayerHelper;
import com.bratenix.dictionarylibrary.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

/** Irregular verbs (pageId 5): the list, a tapped form spoken, and the search filter. */
@RunWith(RobolectricTestRunner.class)
public class IrregularPageTest {

    @Test
    public void tappedFormIsSpokenAndSearchFiltersByAnyForm() {
        // A fresh process: no engine yet; the host's engine speaks English once ready.
        ReflectionHelpers.setStaticField(MediaPlayerHelper.class, "tts", null);
        // English must be marked available before the page starts, because the engine is created
        // during the start.
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
        View decor = Screen.start(5, null).getWindow().getDecorView();
        TextToSpeech tts = ReflectionHelpers.getStaticField(MediaPlayerHelper.class, "tts");
        assertNotNull("the start installs the engine", tts);
        // The shadow engine does not report readiness by itself, so the test fires the page's init
        // listener with SUCCESS before anything is spoken.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        ListView list = Screen.first(decor, ListView.class);
        int all = list.getCount();
        // The full count is kept so that the list can be compared again after the search closes.
        assertTrue(all >= 20);
        Screen.find(list, "was/were").performClick();
        assertEquals("was/were", shadowOf(tts).getLastSpokenText());

        // The "Ara" label is inside the clickable search item, so its parent is clicked.
        View search = (View) Screen.find(decor, "Ara").getParent();
        search.performClick();
        EditText box = Screen.first(decor, EditText.class);
        box.setText("bro");
        // Filtering posts its result to the main looper, so the count is only read after idling.
        Screen.idle();
        // break (broke, broken) and bring (brought)
        assertEquals(2, list.getCount());
        // "brok" matches only break, through broke or broken, so the list narrows to one row.
        box.setText("brok");
        Screen.idle();
        assertEquals(1, list.getCount());
        assertEquals("break", ((IrregularVerb) list.getItemAtPosition(0)).getBaseForm());
        assertTrue(Screen.texts(list).contains("broken"));

        // A second click on the search item closes the search and restores the unfiltered list.
        search.performClick();
        Screen.idle();
        assertEquals(all, list.getCount());
    }
}
