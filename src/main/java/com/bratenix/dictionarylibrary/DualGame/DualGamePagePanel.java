package com.bratenix.dictionarylibrary.DualGame;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.Common.CountView;
import com.bratenix.dictionarylibrary.Test.TestResult;
import com.bratenix.dictionarylibrary.Test.TestResultsDB;
import com.bratenix.dictionarylibrary.Training.TrainingDBHelper;
import com.bratenix.eflatoolkit.appBar.IApplicationBarItem;
import com.bratenix.eflatoolkit.appBar.OnAppBarItemClickListener;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.classes.TimeSpan;
import com.bratenix.eflatoolkit.dialog.MessageDialog;
import com.bratenix.eflatoolkit.helpers.LocalizingHelper;
import com.bratenix.eflatoolkit.panels.PagePanel;
import com.bratenix.eflatoolkit.timers.TimerView;

/**
 * The matching board page: random unmemorized word pairs to match against the clock. The game
 * ends when every pair is matched, or on finish, and its result is saved as test type 11.
 */
public class DualGamePagePanel extends PagePanel {
    private static final int TEST_TYPE = 11;
    // The board has 32 cells, two for each pair.
    private static final int PAIRS_COUNT = 16;

    private final Context mContext;
    private final TrainingDBHelper mTrainingDB;
    private final TimerView mTimerView;
    private final CountView mCountView;
    private final DualGamePanel mDualGamePanel;
    private int mRightCount;

    public DualGamePagePanel(Activity activity, String title) {
        super(activity, title);
        mContext = activity.getApplicationContext();
        mTrainingDB = new TrainingDBHelper(mContext);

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

        RelativeLayout.LayoutParams boardParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        boardParams.addRule(RelativeLayout.BELOW, topPanel.getId());
        mDualGamePanel = new DualGamePanel(mContext);
        mDualGamePanel.setLayoutParams(boardParams);
        mDualGamePanel.setOnChoosedListener(new DualGamePanel.OnChoosedListener() {
            @Override
            public void choosed(boolean isCorrect) {
                // Matches made after finish are not counted.
                if (isCorrect && mTimerView.isStarted()) {
                    mRightCount++;
                    mCountView.setCounts(mRightCount, mDualGamePanel.getSource().size());
                }
            }
        });
        mDualGamePanel.setOnGameOverListener(new DualGamePanel.OnGameOverListener() {
            @Override
            public void over() {
                if (mTimerView.isStarted())
                    finish();
            }
        });
        getContentPanel().addView(mDualGamePanel.getAsView());

        getApplicationBar().addMenuItem(Symbols.Refresh, LocalizingHelper.getNativeString(mContext, "start"), "start");
        getApplicationBar().addMenuItem(Symbols.Stop, LocalizingHelper.getNativeString(mContext, "finish"), "finish");
        getApplicationBar().setOnAppBarItemClickListener(new OnAppBarItemClickListener() {
            @Override
            public void onClick(IApplicationBarItem item, String key) {
                if ("start".equals(key))
                    start();
                else if ("finish".equals(key))
                    finish();
            }
        });

        start();
        loadInterstitialAd();
    }

    private void start() {
        getApplicationBar().getItem("start").setEnabled(false);
        getApplicationBar().getItem("finish").setEnabled(true);

        mRightCount = 0;
        mDualGamePanel.setSource(mTrainingDB.getRandomItems(PAIRS_COUNT, false));
        mCountView.setCounts(0, mDualGamePanel.getSource().size());
        mTimerView.restart();
    }

    private void finish() {
        getApplicationBar().getItem("start").setEnabled(true);
        getApplicationBar().getItem("finish").setEnabled(false);

        mTimerView.stop();
        showResult();
    }

    /**
     * Scored as the tests are: 10 a match, -2.5 a wrong pick, and a bonus of (20 s - the average
     * seconds per pair) for each match, floored at 0. 16 pairs and 4 wrong picks in 160 s give
     * 160 - 10 + 160 = 310.
     */
    private void showResult() {
        int pairs = mDualGamePanel.getSource().size();
        int wrong = mDualGamePanel.getWrongChoose();
        int seconds = mTimerView.getElapsedTime().getTotalSeconds();

        float bonus = 0;
        if (mRightCount + wrong != 0)
            bonus = Math.max(0, Math.round((20f - seconds * 1f / pairs) * mRightCount));
        float point = 10 * mRightCount - 2.5f * wrong + bonus;

        TestResult result = new TestResult(TEST_TYPE, pairs, mRightCount, wrong, point, seconds, TimeSpan.getCurrentTime().getTotalSeconds());
        String star = point > TestResultsDB.getMaxPoint(mContext, TEST_TYPE) ? "\n\n\t\tCongratulations!\n\t\tNew high score!" : "";
        MessageDialog.display(getContentPanel(), "Game result", result.toString() + star);
        TestResultsDB.add(mContext, result);
    }
}
