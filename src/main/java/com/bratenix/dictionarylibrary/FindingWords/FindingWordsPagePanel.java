/*
 * Runs the word-search game on the GamePagePanel base: the constructor wires FindingGamePanel's
 * pick and game-over callbacks, then start loads 40 random items in the chosen language and lets
 * the panel build its grid. Found words are derived from how many grid words remain, wrong picks
 * are counted here, and showResult passes both with the placed-word total to the base class.
 */
package com.bratenix.dictionarylibrary.FindingWords;

import android.app.Activity;

import com.bratenix.dictionarylibrary.Common.GamePagePanel;
import com.bratenix.dictionarylibrary.Training.TrainingDBHelper;

/**
 * The finding words page: words of the given language hidden in a letter grid, to be found
 * against the clock. The game ends when every word is found, or on finish, and its result is saved
 * as test type 13.
 */
public class FindingWordsPagePanel extends GamePagePanel {
    private static final int TEST_TYPE = 13;
    // The grid takes at most 12 words of 3 to 9 letters, so it is offered more to choose from.
    private static final int SOURCE_COUNT = 40;

    private final TrainingDBHelper mTrainingDB;
    private final String mLanguageCode;
    private final FindingGamePanel mFindingGamePanel;
    /**
     * Wrong picks made while the timer runs; reset in start.
     */
    private int mWrongCount;

    public FindingWordsPagePanel(Activity activity, String title, String languageCode) {
        super(activity, title, true);
        mTrainingDB = new TrainingDBHelper(mContext);
        mLanguageCode = languageCode;

        mFindingGamePanel = new FindingGamePanel(mContext);
        mFindingGamePanel.setOnChoosedListener(new FindingGamePanel.OnChoosedListener() {
            @Override
            public void choosed(boolean success) {
                // Picks made after finish are not counted.
                if (!mTimerView.isStarted())
                    return;

                if (success)
                    mCountView.setCounts(getFoundCount(), mFindingGamePanel.getWordsCount());
                else
                    mWrongCount++;
            }
        });
        mFindingGamePanel.setOnGameOverListener(new FindingGamePanel.OnGameOverListener() {
            @Override
            public void over() {
                // A game-over reported after the timer has stopped is ignored.
                if (mTimerView.isStarted())
                    finish();
            }
        });
        addBoard(mFindingGamePanel.getAsView());

        start();
        loadInterstitialAd();
    }

    private int getFoundCount() {
        // Found words are the ones no longer in the panel's remaining list: 12 placed with 4 left
        // gives 8.
        return mFindingGamePanel.getWordsCount() - mFindingGamePanel.getWords().size();
    }

    @Override
    protected void start() {
        mWrongCount = 0;
        mFindingGamePanel.setSource(mTrainingDB.getRandomItems(SOURCE_COUNT, false), mLanguageCode);
        // The total is the number of words the grid placed, not SOURCE_COUNT.
        mCountView.setCounts(0, mFindingGamePanel.getWordsCount());

        // With no word placed the panel tells why and the game is over before it starts.
        setPlaying(!mFindingGamePanel.IsOver());
    }

    /**
     * Scored as the tests are: 10 a found word, -2.5 a wrong pick, and a bonus of (20 s - the
     * average seconds per word) for each found word, floored at 0. 12 words and 3 wrong picks in
     * 180 s give 120 - 7.5 + 60 = 172.5.
     */
    @Override
    protected void showResult() {
        // The total is the placed words, right is the found words and wrong is the local count.
        showResult(TEST_TYPE, mFindingGamePanel.getWordsCount(), getFoundCount(), mWrongCount);
    }
}
