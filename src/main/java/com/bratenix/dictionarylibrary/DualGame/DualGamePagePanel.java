/*
 * Builds the matching game on the GamePagePanel base: the constructor wires DualGamePanel's match
 * and game-over callbacks to the counter and to finish, then calls start to load fresh pairs.
 * Right matches are counted here, wrong picks are read from the board, and showResult passes both
 * to the base class for scoring and saving.
 */
package com.bratenix.dictionarylibrary.DualGame;

import android.app.Activity;

import com.bratenix.dictionarylibrary.Common.GamePagePanel;
import com.bratenix.dictionarylibrary.Training.TrainingDBHelper;

/**
 * The matching board page: random unmemorized word pairs to match against the clock. The game
 * ends when every pair is matched, or on finish, and its result is saved as test type 11.
 */
public class DualGamePagePanel extends GamePagePanel {
    private static final int TEST_TYPE = 11;
    // The board has 32 cells, two for each pair.
    private static final int PAIRS_COUNT = 16;

    private final TrainingDBHelper mTrainingDB;
    private final DualGamePanel mDualGamePanel;
    /**
     * Reset in start; counts only the matches made while the timer runs.
     */
    private int mRightCount;

    public DualGamePagePanel(Activity activity, String title) {
        super(activity, title, true);
        mTrainingDB = new TrainingDBHelper(mContext);

        mDualGamePanel = new DualGamePanel(mContext);
        mDualGamePanel.setOnChoosedListener(new DualGamePanel.OnChoosedListener() {
            @Override
            public void choosed(boolean isCorrect) {
                // Matches made after finish are not counted.
                if (isCorrect && mTimerView.isStarted()) {
                    mRightCount++;
                    // The total is the size of the loaded source rather than PAIRS_COUNT.
                    mCountView.setCounts(mRightCount, mDualGamePanel.getSource().size());
                }
            }
        });
        mDualGamePanel.setOnGameOverListener(new DualGamePanel.OnGameOverListener() {
            @Override
            public void over() {
                // A game-over reported once the timer has stopped is ignored, so finish runs only
                // for a game that is still running.
                if (mTimerView.isStarted())
                    finish();
            }
        });
        addBoard(mDualGamePanel.getAsView());

        start();
        loadInterstitialAd();
    }

    @Override
    protected void start() {
        mRightCount = 0;
        mDualGamePanel.setSource(mTrainingDB.getRandomItems(PAIRS_COUNT, false));
        mCountView.setCounts(0, mDualGamePanel.getSource().size());
        // The counts and the source are set before play begins, so the counter never shows the
        // previous game's numbers.
        setPlaying(true);
    }

    /**
     * Scored as the tests are: 10 a match, -2.5 a wrong pick, and a bonus of (20 s - the average
     * seconds per pair) for each match, floored at 0. 16 pairs and 4 wrong picks in 160 s give
     * 160 - 10 + 160 = 310.
     */
    @Override
    protected void showResult() {
        showResult(TEST_TYPE, mDualGamePanel.getSource().size(), mRightCount, mDualGamePanel.getWrongChoose());
    }
}
