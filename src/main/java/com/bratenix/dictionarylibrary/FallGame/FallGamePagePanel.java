/*
 * Hosts FallGamePanel in the page's content area: its answer callback refreshes the counter from
 * the panel's own right and wrong counts, and its game-ended callback calls finish. start clears
 * the counter before newGame, and showResult reads the final counts for scoring.
 */
package com.bratenix.dictionarylibrary.FallGame;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.Common.GamePagePanel;

/**
 * The fall game page: foreign words fall and the player picks their native meaning. The game runs
 * until the fallen words fill the area; its result is then saved as test type 12. The count shows
 * right answers of the words answered or fallen.
 */
public class FallGamePagePanel extends GamePagePanel {
    private static final int TEST_TYPE = 12;

    private final FallGamePanel mFallGamePanel;

    public FallGamePagePanel(Activity activity, String title, String nativeLanguageCode) {
        // The panel has no way to stop a running game, so there is no finish item: the game
        // finishes itself.
        super(activity, title, false);

        mFallGamePanel = new FallGamePanel(mContext, nativeLanguageCode);
        mFallGamePanel.setLayoutParams(gameParams(RelativeLayout.LayoutParams.MATCH_PARENT));
        mFallGamePanel.setOnAnsweredListener(new FallGamePanel.OnAnsweredListener() {
            @Override
            public void onAnswered(boolean isCorrect) {
                // The second number is right plus wrong, so every answered or fallen word adds to
                // the total; 6 right and 10 wrong show 6 of 16.
                mCountView.setCounts(mFallGamePanel.getCorrectCount(), mFallGamePanel.getCorrectCount() + mFallGamePanel.getWrongCount());
            }
        });
        mFallGamePanel.setOnGameEndedListener(new FallArea.OnGameEndedListener() {
            @Override
            public void onEnded() {
                finish();
            }
        });
        getContentPanel().addView(mFallGamePanel);

        start();
        loadInterstitialAd();
    }

    @Override
    protected void start() {
        // Cleared here because the counter is otherwise updated only on the next answer.
        mCountView.setCounts(0, 0);
        mFallGamePanel.newGame();
        setPlaying(true);
    }

    /**
     * Scored as the tests are: 10 a right answer, -2.5 a fallen word, and a bonus of (20 s - the
     * average seconds per word) for each right answer, floored at 0. 6 right and 10 fallen in
     * 160 s give 60 - 25 + 60 = 95.
     */
    @Override
    protected void showResult() {
        int right = mFallGamePanel.getCorrectCount();
        int wrong = mFallGamePanel.getWrongCount();
        // The total is the number of words played, not a fixed size: 6 right and 10 wrong give a
        // total of 16.
        showResult(TEST_TYPE, right + wrong, right, wrong);
    }
}
