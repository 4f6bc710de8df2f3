package com.bratenix.dictionarylibrary.Training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.bratenix.dictionarylibrary.Favorites.Favorite;
import com.bratenix.dictionarylibrary.Favorites.FavoritesManager;
import com.bratenix.dictionarylibrary.Screen;
import com.bratenix.dictionarylibrary.Test.QuestionItem;
import com.bratenix.dictionarylibrary.Test.TestResult;
import com.bratenix.dictionarylibrary.Test.TestResultsDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** Adding (pageId 21) and word list (22) pages, and the rules of the word list and results databases. */
@RunWith(RobolectricTestRunner.class)
public class TrainingPagesTest {
    private final Context mContext = RuntimeEnvironment.getApplication();
    private View mRoot;

    @Test
    public void addingSavesAWordOnceAndAddsTheFavourites() throws InterruptedException {
        start(21);
        search("apple");
        assertNotNull(Screen.find(mRoot, "apple"));
        assertNotNull(Screen.find(mRoot, "elma"));
        Screen.bar(mRoot, "save").performClick();
        assertNotNull(Screen.find(mRoot, "Saved : apple - elma"));
        assertFalse(Screen.bar(mRoot, "save").isEnabled());
        TrainingDBHelper db = new TrainingDBHelper(mContext);
        assertTrue(db.doesExist("en", "apple") && db.doesExist("tr", "elma"));

        search("apple");
        assertNotNull(Screen.find(mRoot, "This word exists in the database!"));
        assertFalse(Screen.bar(mRoot, "save").isEnabled());

        new FavoritesManager(mContext);
        FavoritesManager.add(mContext, favorite("cat", "kedi", "en", "tr"));
        FavoritesManager.add(mContext, favorite("köpek", "dog", "tr", "en"));
        int count = db.getAllItems().size();
        Screen.bar(mRoot, "addFavs").performClick();
        for (int i = 0; i < 250 && Screen.find(mRoot, "Please wait.") != null; i++) {
            Thread.sleep(20);
            Screen.idle();
        }
        assertNull(Screen.find(mRoot, "Please wait."));
        assertEquals(count + 2, db.getAllItems().size());
        // Pairs keep the word list's order: English first.
        for (TrainingItem item : db.getAllItems())
            if (item.getWord1().equals("dog") || item.getWord1().equals("cat"))
                assertEquals("en" + (item.getWord1().equals("dog") ? "köpek" : "kedi") + "tr",
                        item.getLangCode1() + item.getWord2() + item.getLangCode2());
        assertTrue(db.doesExist("en", "dog") && db.doesExist("en", "cat"));
    }

    @Test
    public void wordListTabsHeartAndSearch() {
        start(22);
        WordListView list = Screen.all(mRoot, WordListView.class).get(0);
        int total = new TrainingDBHelper(mContext).getAllItems().size();
        assertEquals(total, list.getAdapter().getCount());

        TrainingItemView row = Screen.all(list, TrainingItemView.class).get(0);
        TrainingItem item = row.getTrainingItem();
        row.getChildAt(2).performClick();
        tab("Memorized");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(item.getWord1(), ((TrainingItem) list.getAdapter().getItem(0)).getWord1());
        assertNotNull(Screen.find(list, item.getWord2()));
        tab("Unmemorized");
        assertEquals(total - 1, list.getAdapter().getCount());

        // Either word may start with the text: "beautiful" and "beyaz".
        tab("All words");
        Screen.bar(mRoot, "search").performClick();
        Screen.all(mRoot, EditText.class).get(0).setText("be");
        assertEquals(2, list.getAdapter().getCount());
        Screen.bar(mRoot, "search").performClick();
        assertEquals(total, list.getAdapter().getCount());
    }

    @Test
    public void wordListAndResultsRules() {
        TrainingDBHelper db = new TrainingDBHelper(mContext);
        ArrayList<TrainingItem> items = db.getAllItems();
        assertTrue(items.size() >= 60);
        HashSet<String> natives = new HashSet<>();
        for (TrainingItem item : items)
            natives.add(item.getWord2());

        // The question is the foreign word, the right answer its native word, four other native words the wrong ones.
        for (QuestionItem question : db.getRandomQuestions("tr", 20, false)) {
            List<String> wrongs = Arrays.asList(question.getWrongAnswers());
            assertEquals(4, new HashSet<>(wrongs).size());
            assertFalse(wrongs.contains(question.getRightAnswer()));
            assertTrue(natives.containsAll(wrongs));
            assertTrue(db.doesExist("en", question.getQuestion()) && db.doesExist("tr", question.getRightAnswer()));
            boolean pair = false;
            for (TrainingItem item : items)
                pair |= item.getWord1().equals(question.getQuestion()) && item.getWord2().equals(question.getRightAnswer());
            assertTrue(pair);
        }

        for (int i = 0; i < 50; i++) {
            items.get(i).setMemorized(1);
            TrainingDBHelper.update(mContext, items.get(i));
        }
        assertEquals(50, db.getItemsCount(true));
        assertEquals(items.size() - 50, db.getItemsCount(false));
        assertEquals(50, db.getRandomItems(60, true).size());
        for (TrainingItem item : db.getRandomItems(60, false))
            assertFalse(item.isMemorized());
        assertNotEquals(items.get(0).getId(), db.getRandomItem(true, items.get(0).getId()).getId());

        // The best point of each test type.
        new TestResultsDB(mContext);
        assertEquals(0f, TestResultsDB.getMaxPoint(mContext, 4), 0);
        TestResultsDB.add(mContext, new TestResult(4, 10, 7, 2, 121, 120, 0));
        TestResultsDB.add(mContext, new TestResult(4, 10, 5, 5, 87.5f, 130, 0));
        TestResultsDB.add(mContext, new TestResult(8, 10, 8, 2, 139, 120, 0));
        assertEquals(121f, TestResultsDB.getMaxPoint(mContext, 4), 0);
        assertEquals(139f, TestResultsDB.getMaxPoint(mContext, 8), 0);
        assertEquals(0f, TestResultsDB.getMaxPoint(mContext, 10), 0);
    }

    private void search(String word) {
        Screen.all(mRoot, AutoCompleteTextView.class).get(0).setText(word);
        Screen.bar(mRoot, "search").performClick();
        Screen.idle();
    }

    private static Favorite favorite(String word, String meaning, String from, String to) {
        Favorite favorite = new Favorite();
        favorite.setWord(word);
        favorite.setMeaning(meaning);
        favorite.setFromLanguage(from);
        favorite.setToLanguage(to);
        return favorite;
    }

    private void start(int pageId) {
        mRoot = Screen.start(pageId, null).findViewById(android.R.id.content);
    }

    private void tab(String text) {
        ((View) Screen.find(mRoot, text).getParent().getParent()).performClick();
        Screen.idle();
    }
}
