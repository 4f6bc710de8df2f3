/*
 * Plays each test and game page of MainActivity to its result dialog and checks both the shown
 * score and the maximum that TestResultsDB keeps. The Choreographer is paused and the main looper
 * is moved in 100 ms steps, so each page's timer reads exactly the seconds a test grants. Helpers
 * find the shown word item, read a dialog's message, and solve the finding-words board by
 * backtracking over the cells. Each test starts a page with start, which sets mRoot, and tearDown
 * closes that activity.
 */
package com.bratenix.dictionarylibrary.MixedGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Classes.MediaPlayerHelper;
import com.bratenix.dictionarylibrary.DualGame.DualGameButton;
import com.bratenix.dictionarylibrary.FindingWords.FindingGamePanel;
import com.bratenix.dictionarylibrary.Screen;
import com.bratenix.dictionarylibrary.Test.QuestionItem;
import com.bratenix.dictionarylibrary.Test.QuestionPanel;
import com.bratenix.dictionarylibrary.Test.QuestionStates;
import com.bratenix.dictionarylibrary.Test.TestResultsDB;
import com.bratenix.dictionarylibrary.Training.TrainingDBHelper;
import com.bratenix.dictionarylibrary.Training.TrainingItem;
import com.bratenix.dictionarylibrary.Writing.LetterButton;
import com.bratenix.eflatoolkit.buttons.ImageButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The test and game pages through MainActivity, each played to its result, with the scoring
 * examples of the pages' comments. TimerView reads System.currentTimeMillis; instrumenting its
 * package puts it on Robolectric's clock, so the tests set the time spent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.bratenix.eflatoolkit.timers")
public class GamePagesTest {
    private final Context mContext = RuntimeEnvironment.getApplication();
    /**
     * The content root of the page last started by start; every lookup in a test begins here.
     */
    private View mRoot;

    @Before
    public void setUp() {
        // Frames run only when a test moves the clock, so the pages' timers read the time given.
        ShadowChoreographer.setPaused(true);
        // Ten questions, as in the pages' examples; TestResultsDB's helper on this test's data.
        mContext.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putInt("TestQuestionsCount", 10).commit();
        new TestResultsDB(mContext);
    }

    @After
    public void tearDown() {
        // A game left running would keep its timer thread posting into the next test's looper.
        Screen.close();
    }

    @Test
    public void mixedGameAnswersWithLetterButtonsAndSavesTheScore() {
        // Each question is given 12 s, so ten questions take 120 s, the time used in the score
        // example.
        start(12);
        MixedGamePanel panel = Screen.all(mRoot, MixedGamePanel.class).get(0);
        MixedQuestion first = null;
        for (int q = 0; q < 10; q++) {
            advance(12);
            MixedQuestion question = panel.getQuestion();
            if (first == null)
                first = question;
            List<LetterButton> buttons = Screen.all(panel, LetterButton.class);
            // The word has one letter button for each blank position listed in getDynamics.
            assertEquals(question.getDynamics().size(), buttons.size());
            // The last two get one letter of several: answered, but wrong.
            for (int index : q < 8 ? question.getDynamics() : question.getDynamics().subList(0, 1))
                for (LetterButton button : buttons)
                    if (button.isEnabled() && button.getLetter() == question.getWord().charAt(index)) {
                        button.performClick();
                        break;
                    }
            Screen.bar(mRoot, "next").performClick();
        }
        // The first question had all of its blanks filled correctly, so it is marked Right.
        assertEquals(QuestionStates.Right, first.getState());
        Screen.bar(mRoot, "finish").performClick();
        Screen.idle();
        // 8 right and 2 wrong in 120 s: 80 - 5 + 8 * (20 - 12) = 139.
        assertEquals("Questions : 10\nRight : 8\nWrong : 2\nTime : 02:00\nPoint : 139\n\n\t\tCongratulations!\n\t\tNew high score!",
                message("Test result"));
        // The maximum stored under key 8 equals the score shown in the dialog.
        assertEquals(139f, TestResultsDB.getMaxPoint(mContext, 8), 0);
    }

    @Test
    public void memorizedModeNeedsFiftyMemorizedWords() {
        start(12);
        // With no memorized words the switch is refused: a warning shows and the bar item keeps
        // its "Memorized test" label.
        Screen.bar(mRoot, "memorized").performClick();
        assertNotNull(Screen.find(mRoot, "Count is too low!"));
        assertNotNull(Screen.find(Screen.bar(mRoot, "memorized"), "Memorized test"));

        TrainingDBHelper db = new TrainingDBHelper(mContext);
        ArrayList<TrainingItem> items = db.getAllItems();
        // The first 50 word-list items are marked memorized and written back one by one, which
        // reaches the required count.
        for (int i = 0; i < 50; i++) {
            items.get(i).setMemorized(1);
            TrainingDBHelper.update(mContext, items.get(i));
        }
        Screen.bar(mRoot, "memorized").performClick();
        advance(1);
        // The label now reads "Unmemorized test", which shows that memorized mode is on.
        assertNotNull(Screen.find(Screen.bar(mRoot, "memorized"), "Unmemorized test"));
        String word = Screen.all(mRoot, MixedGamePanel.class).get(0).getQuestion().getWord();
        boolean memorized = false;
        // The shown question's word must be one of the memorized items.
        for (TrainingItem item : db.getItems(true))
            memorized |= item.getWord1().equals(word);
        assertTrue(word, memorized);
    }

    @Test
    public void listeningTestSpeaksMarksAndSavesTheScore() {
        ShadowTextToSpeech.addLanguageAvailability(Language.getAsLanguage("en").getCulture());
        // Page 14 is the listening test. The 12 s wait lets its first question appear before
        // "listen" is tapped.
        start(14);
        advance(12);
        QuestionPanel panel = Screen.all(mRoot, QuestionPanel.class).get(0);
        // The first question installs the engine; "listen" speaks it.
        Screen.bar(mRoot, "listen").performClick();
        TextToSpeech tts = ReflectionHelpers.getStaticField(MediaPlayerHelper.class, "tts");
        assertEquals(panel.getQuestion().getQuestion(), shadowOf(tts).getLastSpokenText());

        ArrayList<QuestionItem> answered = new ArrayList<>();
        for (int q = 0; q < 10; q++) {
            QuestionItem question = panel.getQuestion();
            // From the second question on, nothing taps "listen", so each new question must be
            // spoken by itself.
            assertEquals(question.getQuestion(), shadowOf(tts).getLastSpokenText());
            // The tenth question is left unanswered, so it counts neither right nor wrong: 7 right
            // and 2 wrong.
            if (q == 9)
                break;
            // The first seven get the right answer and the eighth and ninth get a wrong one.
            String choice = q < 7 ? question.getRightAnswer() : question.getWrongAnswers()[0];
            ((View) Screen.find(panel, choice).getParent()).performClick();
            answered.add(question);
            // The first wait plus nine more of 12 s each gives 10 × 12 = 120 s.
            advance(12);
        }
        assertEquals(QuestionStates.Right, answered.get(0).getState());
        assertEquals(QuestionStates.Wrong, answered.get(7).getState());
        Screen.bar(mRoot, "finish").performClick();
        Screen.idle();
        // 7 right and 2 wrong of 10 in 120 s: 70 - 5 + 7 * (20 - 12) = 121.
        assertTrue(message("Test result").startsWith("Questions : 10\nRight : 7\nWrong : 2\nTime : 02:00\nPoint : 121"));
        assertEquals(121f, TestResultsDB.getMaxPoint(mContext, 4), 0);
    }

    @Test
    public void speakingTestMarksTheRecognisedAnswer() {
        // The recording permission and a registered RecognitionService let the page create a
        // SpeechRecognizer under Robolectric.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ComponentName service = new ComponentName(mContext, "recognizer");
        shadowOf(mContext.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(mContext.getPackageManager()).addIntentFilterForService(service, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
        ShadowTextToSpeech.addLanguageAvailability(Language.getAsLanguage("en").getCulture());
        start(16);
        for (int q = 0; q < 10; q++) {
            advance(12);
            String question = shownItem().getWord1();
            Screen.bar(mRoot, "listen").performClick();
            TextToSpeech tts = ReflectionHelpers.getStaticField(MediaPlayerHelper.class, "tts");
            assertEquals(question, shadowOf(tts).getLastSpokenText());
            // The first ImageButton is tapped to start listening, and its recognizer is then fed
            // the result below.
            Screen.all(mRoot, ImageButton.class).get(0).performClick();
            // "Apple " answers "apple": case and outer spaces do not count.
            String said = q < 7 ? question.toUpperCase() + " " : "xyz";
            Bundle results = new Bundle();
            results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(said)));
            // Delivering the result by hand stands in for speech. The page then shows the
            // recognised text and colours it.
            shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
            Screen.idle();
            // Right answers are shown in green (12, 198, 23) and wrong ones in red (198, 15, 13).
            assertEquals(q < 7 ? Color.argb(255, 12, 198, 23) : Color.argb(255, 198, 15, 13),
                    Screen.find(mRoot, said).getCurrentTextColor());
            Screen.bar(mRoot, "next").performClick();
        }
        Screen.bar(mRoot, "finish").performClick();
        Screen.idle();
        // 7 right and 3 wrong of 10 in 120 s: 70 - 7.5 + 7 * (20 - 12) = 118.5.
        assertTrue(message("Test result").startsWith("Questions : 10\nRight : 7\nWrong : 3\nTime : 02:00\nPoint : 118.5"));
        assertEquals(118.5f, TestResultsDB.getMaxPoint(mContext, 10), 0);
        // Closing the screen releases the recognizer.
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        Screen.close();
        assertTrue(shadowOf(recognizer).isDestroyed());
    }

    @Test
    public void dualGameIsPlayedByTapsToGameOver() {
        // Page 9 has 32 tiles, that is 16 pairs of words.
        start(9);
        assertNotNull(Screen.find(mRoot, "Dual Game"));
        List<DualGameButton> tiles = Screen.all(mRoot, DualGameButton.class);
        assertEquals(32, tiles.size());
        DualGameButton first = tiles.get(0);
        int wrong = 0;
        for (DualGameButton tile : tiles)
            if (wrong < 4 && tile != first && !tile.getText().toString().equals(first.getCouple())) {
                Screen.tap(first);
                Screen.tap(tile);
                assertTrue(!first.isChecked() && first.isEnabled());
                wrong++;
            }
        // The 160 s pass before the pairs are solved, so the result shows 02:40.
        advance(160);
        // Each enabled tile is tapped and then its couple. The enabled check skips tiles already
        // matched.
        for (DualGameButton tile : tiles)
            if (tile.isEnabled()) {
                Screen.tap(tile);
                for (DualGameButton couple : tiles)
                    if (couple.isEnabled() && couple.getText().toString().equals(tile.getCouple()))
                        Screen.tap(couple);
            }
        // 16 pairs and 4 wrong picks in 160 s: 160 - 10 + 16 * (20 - 10) = 310.
        assertTrue(message("Game result").startsWith("Questions : 16\nRight : 16\nWrong : 4\nTime : 02:40\nPoint : 310"));
        assertEquals(310f, TestResultsDB.getMaxPoint(mContext, 11), 0);
    }

    @Test
    public void fallGameIsPlayedToGameOver() throws Exception {
        start(17);
        // The first falling word is answered right; the others fall until they fill the area.
        Screen.find(mRoot, shownItem().getWord2()).performClick();
        // The clock moves one second at a time, for up to 600 s, until the result dialog appears.
        for (int i = 0; i < 600 && Screen.find(mRoot, "Game result") == null; i++)
            advance(1);
        String result = message("Game result");
        int fallen = 0;
        // Each fallen word leaves one single-line text containing " : ", so counting these gives
        // the number of wrong answers.
        for (String text : Screen.texts(mRoot))
            fallen += text.contains(" : ") && !text.contains("\n") ? 1 : 0;
        assertTrue(result, fallen > 1 && result.startsWith("Questions : " + (fallen + 1) + "\nRight : 1\nWrong : " + fallen + "\n"));
        // The game counts its first question too.
        Object panel = Screen.all(mRoot, Class.forName("com.bratenix.dictionarylibrary.FallGame.FallGamePanel")).get(0);
        assertEquals(fallen + 1, (int) ReflectionHelpers.callInstanceMethod(panel, "getQuestionsCount"));
        assertTrue(TestResultsDB.getMaxPoint(mContext, 12) != 0);
    }

    @Test
    public void findingWordsIsPlayedByTapsToGameOver() {
        start(25);
        View grid = Screen.all(mRoot, DualGameButton.class).get(0);
        // The grid is an inner-class view, so its synthetic this$0 field leads to the
        // FindingGamePanel that owns it.
        FindingGamePanel panel = ReflectionHelpers.getField(grid.getParent(), "this$0");
        List<String> words = new ArrayList<>(panel.getWords());
        int count = words.size();
        assertTrue(count > 0);
        for (int i = 0; i < 3; i++) {
            // Cells in neither one row nor one column are a wrong pick.
            Screen.tap(panel.getChildAt(i, 0));
            Screen.tap(panel.getChildAt(i + 1, 1));
        }
        // Granting 15 s per word makes the time exactly 15 × count; for 12 words that is 180 s,
        // shown as 03:00.
        advance(15 * count);
        // Words are found in reverse placement order, so a later word that crosses an earlier
        // one is found first; the earlier word's end cells must still be enabled.
        Collections.reverse(words);
        findWords(panel, words);
        // 3 wrong picks and every word found in 15 s a word: 10 n - 7.5 + n * (20 - 15); 172.5 for 12.
        int seconds = 15 * count;
        assertTrue(message("Game result").startsWith("Questions : " + count + "\nRight : " + count + "\nWrong : 3\nTime : "
                + String.format("%02d:%02d", seconds / 60, seconds % 60) + "\nPoint : " + (15 * count - 7.5f)));
        assertEquals(15 * count - 7.5f, TestResultsDB.getMaxPoint(mContext, 13), 0);

        // About one board in nine had a later word cover an earlier word's end cell, so 50 more
        // boards, each finished in the same order, meet such crossings.
        for (int board = 0; board < 50; board++) {
            // OK closes the result dialog and the bar's start item begins a new board. These
            // boards are not timed, so only completion is checked.
            Screen.tap(Screen.find(mRoot, "OK"));
            Screen.bar(mRoot, "start").performClick();
            words = new ArrayList<>(panel.getWords());
            Collections.reverse(words);
            findWords(panel, words);
            assertTrue(panel.IsOver());
        }
    }

    /**
     * Finds the words in the given order by taps. Random filler letters may spell a word again, so
     * each word takes an occurrence whose end cells are still enabled at its turn and that leaves
     * the later words one of their own; the placed words always give such a choice.
     */
    private static void findWords(FindingGamePanel panel, List<String> words) {
        // The board is 12 rows by 8 columns. Cells already disabled are copied so that the search
        // respects them.
        boolean[][] disabled = new boolean[12][8];
        for (int r = 0; r < 12; r++)
            for (int c = 0; c < 8; c++)
                disabled[r][c] = !panel.getChildAt(r, c).isEnabled();
        List<int[]> picks = new ArrayList<>();
        // The search fixes every pick before any tap, so a word order with no solution fails here
        // and not halfway through tapping.
        assertTrue("cannot be found in this order: " + words, choose(panel, words, disabled, picks));
        for (int[] pick : picks) {
            // A word is picked by tapping its first cell and then its last.
            Screen.tap(panel.getChildAt(pick[0], pick[1]));
            Screen.tap(panel.getChildAt(pick[2], pick[3]));
        }
    }

    /** Adds to picks an occurrence (first and last cell) of each word from picks.size() on. */
    private static boolean choose(FindingGamePanel panel, List<String> words, boolean[][] disabled, List<int[]> picks) {
        // Every word already has a pick, so the search has succeeded.
        if (picks.size() == words.size())
            return true;
        // The number of picks made so far is the index of the next word to place.
        String word = words.get(picks.size());
        int last = word.length() - 1;
        for (int r = 0; r < 12; r++)
            for (int c = 0; c < 8; c++)
                for (int[] step : new int[][]{{0, 1}, {1, 0}, {0, -1}, {-1, 0}}) {
                    int k = 0;
                    // The loop counts the letters that match from (r, c). Off-grid cells read as
                    // 0, so a run stops at the board's edge.
                    while (k <= last && letter(panel, r + step[0] * k, c + step[1] * k) == word.charAt(k))
                        k++;
                    // Only the two end cells have to be enabled, because they are what gets
                    // tapped; inner cells may already be covered by a crossing word.
                    if (k <= last || disabled[r][c] || disabled[r + step[0] * last][c + step[1] * last])
                        continue;
                    // The rows are deep-copied, so a branch that fails leaves the caller's
                    // disabled cells unchanged.
                    boolean[][] after = new boolean[12][];
                    for (int i = 0; i < 12; i++)
                        after[i] = disabled[i].clone();
                    // The whole word is marked as covered. For example, a three-letter word from
                    // (2, 3) going right covers (2, 3), (2, 4) and (2, 5).
                    for (k = 0; k <= last; k++)
                        after[r + step[0] * k][c + step[1] * k] = true;
                    picks.add(new int[]{r, c, r + step[0] * last, c + step[1] * last});
                    if (choose(panel, words, after, picks))
                        return true;
                    // This placement left no solution for the later words, so it is removed and
                    // the next occurrence is tried.
                    picks.remove(picks.size() - 1);
                }
        return false;
    }

    private static char letter(FindingGamePanel panel, int row, int column) {
        // Out-of-range cells return 0 and never equal a letter, which ends the match in choose.
        // Each in-range cell must show at least one character.
        return row < 0 || row >= 12 || column < 0 || column >= 8 ? 0 : ((TextView) panel.getChildAt(row, column)).getText().charAt(0);
    }

    private void start(int pageId) {
        // The content root is kept in mRoot for the helpers and assertions that follow.
        mRoot = Screen.start(pageId, null).findViewById(android.R.id.content);
    }

    /** The word-list item whose foreign word is shown: the speaking test's question, the falling word. */
    private TrainingItem shownItem() {
        // Shown texts are scanned in layout order, and the first one equal to an item's foreign
        // word decides which item is returned.
        ArrayList<TrainingItem> items = new TrainingDBHelper(mContext).getAllItems();
        for (String text : Screen.texts(mRoot))
            for (TrainingItem item : items)
                if (item.getWord1().equals(text))
                    return item;
        throw new AssertionError("no question shown");
    }

    /** Moves the clock in frame-sized steps, so animations run too. */
    private static void advance(int seconds) {
        // Ten steps of 100 ms make one second; for example, advance(12) runs 120 steps.
        for (int i = 0; i < seconds * 10; i++)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** The message under the shown dialog title. */
    private String message(String title) {
        TextView txtTitle = Screen.find(mRoot, title);
        assertNotNull(title, txtTitle);
        ViewGroup layout = (ViewGroup) txtTitle.getParent();
        // The message is taken to be the sibling laid out directly after the title in the same
        // parent.
        return ((TextView) layout.getChildAt(layout.indexOfChild(txtTitle) + 1)).getText().toString();
    }
}
