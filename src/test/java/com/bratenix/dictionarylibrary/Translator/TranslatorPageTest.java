package com.bratenix.dictionarylibrary.Translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Histories.HistoriesManager;
import com.bratenix.dictionarylibrary.MainActivity;
import com.bratenix.dictionarylibrary.R;
import com.bratenix.dictionarylibrary.Screen;
import com.bratenix.stubs.translate.TranslateServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

/** Translator page (pageId 2) against the translation stand-in on the port of translate_service_url. */
@RunWith(RobolectricTestRunner.class)
public class TranslatorPageTest {
    private final Language en = Language.getAsLanguage("en");
    private final Language tr = Language.getAsLanguage("tr");

    @Before
    public void setUp() {
        // The static add goes through the last helper built; this one is on this test's data.
        new HistoriesManager(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        TranslateServer.stop();
    }

    @Test
    public void translatesBothDirectionsAndSavesHistory() throws Exception {
        int port = new URL(RuntimeEnvironment.getApplication().getString(R.string.translate_service_url)).getPort();
        TranslateServer.start(port, TranslateServer.DEFAULT_GLOSSARY);
        View root = Screen.start(2, null).findViewById(android.R.id.content);

        translate(root, "good morning");
        waitFor(root, "iyi sabah");
        assertFalse(barItem(root, "Translate").isEnabled());

        barItem(root, "Yönü değiştir").performClick();
        translate(root, "ekmek su");
        waitFor(root, "bread water");
        assertNull(Screen.find(root, "iyi sabah"));

        ArrayList<Translate> histories = new HistoriesManager(RuntimeEnvironment.getApplication()).getHistories();
        assertEquals(2, histories.size());
        assertEquals("ekmek su", histories.get(0).getFromSentence());
        assertEquals(Arrays.asList("bread water"), histories.get(0).getTranslations());
        assertTrue(histories.get(0).getFromLanguage() == tr && histories.get(0).getToLanguage() == en);
        assertEquals("good morning", histories.get(1).getFromSentence());
        assertEquals(Arrays.asList("iyi sabah"), histories.get(1).getTranslations());
    }

    @Test
    public void longTextIsCutAndUnreachableServiceShowsError() throws Exception {
        TranslateServer.stop();
        MainActivity activity = Screen.start(2, null);
        View root = activity.findViewById(android.R.id.content);
        char[] text = new char[450];
        Arrays.fill(text, 'a');
        translate(root, new String(text));
        assertEquals(400, edit(root).getText().length());
        assertFalse(barItem(root, "Translate").isEnabled());

        waitFor(root, "Error!");
        assertTrue(barItem(root, "Translate").isEnabled());
        assertTrue(new HistoriesManager(activity).getHistories().isEmpty());
    }

    @Test
    public void readTranslateNeedsATranslation() throws Exception {
        assertNull(JsonHelper.readTranslate(null, en, tr));
        assertNull(JsonHelper.readTranslate("{\"text\":\"x\"}", en, tr));
        assertNull(JsonHelper.readTranslate("{\"text\":\"x\",\"translations\":[\"\"]}", en, tr));
        Translate t = JsonHelper.readTranslate("{\"text\":\"tea\",\"translations\":[\"\",\"çay\"]}", en, tr);
        assertEquals("tea", t.getFromSentence());
        assertEquals(Arrays.asList("çay"), t.getTranslations());
    }

    private static void translate(View root, String text) {
        edit(root).setText(text);
        barItem(root, "Translate").performClick();
    }

    /** Lets the worker thread answer, then runs what it posted on the main looper. */
    private static void waitFor(View root, String text) throws InterruptedException {
        for (int i = 0; i < 500 && Screen.find(root, text) == null; i++) {
            Thread.sleep(20);
            Screen.idle();
        }
        assertNotNull(text, Screen.find(root, text));
    }

    private static View barItem(View root, String text) {
        return (View) Screen.find(root, text).getParent();
    }

    private static EditText edit(View view) {
        if (view instanceof EditText)
            return (EditText) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = edit(((ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }
}
