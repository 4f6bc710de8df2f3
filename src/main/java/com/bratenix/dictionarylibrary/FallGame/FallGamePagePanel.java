package com.bratenix.dictionarylibrary.FallGame;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.Common.CountView;
import com.bratenix.dictionarylibrary.Test.TestResult;
import com.bratenix.dictionarylibrary.Test.TestResultsDB;
import com.bratenix.eflatoolkit.appBar.IApplicationBarItem;
import com.bratenix.eflatoolkit.appBar.OnAppBarItemClickListener;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.classes.TimeSpan;
import com.bratenix.eflatoolkit.dialog.MessageDialog;
import com.bratenix.eflatoolkit.helpers.LocalizingHelper;
import com.bratenix.eflatoolkit.panels.PagePanel;
import com.bratenix.eflatoolkit.timers.TimerView;

/**
 * The fall game page: foreign words fall and the player picks their native meaning. The game runs
 * until the fallen words fill the area; its result is then saved as test type 12. The count shows
 * right answers of the words answered or fallen.
 */
public class FallGamePagePanel extends PagePanel {
    private static final int TEST_TYPE = 12;

    private final Context mContext;
    private final TimerView mTimerView;
    private final CountView mCountView;
    private final FallGamePanel mFallGamePanel;

    public FallGamePagePanel(Activity activity, String title, String nativeLanguageCode) {
        super(activity, title);
        mContext = activity.getApplicationContext();

        RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        topParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        topParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        LinearLayout topPanel = new LinearLayout(mContext);
        topPanel.setId(View.generateViewId());
        topPanel.setLayoutParams(topParams);

        LinearLayout.LayoutParams counterParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        counterParams.setMargins(20, 0, 20, 0);
        mTimerView = new TimerView(mContext);
        mTimerView.setLayoutParams(counterParams);
        mCountView = new CountView(mContext);
        mCountView.setLayoutParams(counterParams);
        topPanel.addView(mTimerView);
        topPanel.addView(mCountView);
        getContentPanel().addView(topPanel);

        RelativeLayout.LayoutParams gameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        gameParams.addRule(RelativeLayout.BELOW, topPanel.getId());
        mFallGamePanel = new FallGamePanel(mContext, nativeLanguageCode);
        mFallGamePanel.setLayoutParams(gameParams);
        mFallGamePanel.setOnAnsweredListener(new FallGamePanel.OnAnsweredListener() {
            @Override
            public void onAnswered(boolean isCorrect) {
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

        // The panel has no way to stop a running game, so there is no finish item: the game
        // finishes itself.
        getApplicationBar().addMenuItem(Symbols.Refresh, LocalizingHelper.getNativeString(mContext, "start"), "start");
        getApplicationBar().setOnAppBarItemClickListener(new OnAppBarItemClickListener() {
            @Override
            public void onClick(IApplicationBarItem item, String key) {
                if ("start".equals(key))
                    start();
            }
        });

        start();
        loadInterstitialAd();
    }

    private void start() {
        getApplicationBar().getItem("start").setEnabled(false);

        mCountView.setCounts(0, 0);
        mFallGamePanel.newGame();
        mTimerView.restart();
    }

    private void finish() {
        getApplicationBar().getItem("start").setEnabled(true);

        mTimerView.stop();
        showResult();
    }

    /**
     * Scored as the tests are: 10 a right answer, -2.5 a fallen word, and a bonus of (20 s - the
     * average seconds per word) for each right answer, floored at 0. 6 right and 10 fallen in
     * 160 s give 60 - 25 + 60 = 95.
     */
    private void showResult() {
        int right = mFallGamePanel.getCorrectCount();
        int wrong = mFallGamePanel.getWrongCount();
        int seconds = mTimerView.getElapsedTime().getTotalSeconds();

        float bonus = 0;
        if (right + wrong != 0)
            bonus = Math.max(0, Math.round((20f - seconds * 1f / (right + wrong)) * right));
        float point = 10 * right - 2.5f * wrong + bonus;

        TestResult result = new TestResult(TEST_TYPE, right + wrong, right, wrong, point, seconds, TimeSpan.getCurrentTime().getTotalSeconds());
        String star = point > TestResultsDB.getMaxPoint(mContext, TEST_TYPE) ? "\n\n\t\tCongratulations!\n\t\tNew high score!" : "";
        MessageDialog.display(getContentPanel(), "Game result", result.toString() + star);
        TestResultsDB.add(mContext, result);
    }
}
