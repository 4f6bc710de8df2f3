package com.bratenix.dictionarylibrary.IrregularVerbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bratenix.dictionarylibrary.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Irregular verbs (pageId 5): the list and its search filter. */
@RunWith(RobolectricTestRunner.class)
public class IrregularPageTest {

    @Test
    public void searchFiltersByAnyFormAndClosingRestores() {
        View decor = Screen.start(5, null).getWindow().getDecorView();
        ListView list = Screen.first(decor, ListView.class);
        int all = list.getCount();
        assertTrue(all >= 20);
        assertTrue(Screen.texts(list).contains("was/were"));

        View search = (View) Screen.find(decor, "Ara").getParent();
        search.performClick();
        EditText box = Screen.first(decor, EditText.class);
        box.setText("bro");
        Screen.idle();
        // break (broke, broken) and bring (brought)
        assertEquals(2, list.getCount());
        box.setText("brok");
        Screen.idle();
        assertEquals(1, list.getCount());
        assertEquals("break", ((IrregularVerb) list.getItemAtPosition(0)).getBaseForm());
        assertTrue(Screen.texts(list).contains("broken"));

        search.performClick();
        Screen.idle();
        assertEquals(all, list.getCount());
    }
}
