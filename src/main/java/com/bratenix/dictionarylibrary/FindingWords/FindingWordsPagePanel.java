package com.bratenix.dictionarylibrary.FindingWords;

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
 * The finding words page: words of the given language hidden in a letter grid, to be found
 * against the clock. The game ends when every word is found, or on finish, and its result is saved
 * as test type 13.
 */
public class FindingWordsPagePanel extends PagePanel {
    private static final int TEST_TYPE = 13;
    // The grid takes at most 12 words of 3 to 9 letters, so it is offered more to choose from.
    private static final int SOURCE_COUNT = 40;

    private final Context mContext;
    private final TrainingDBHelper mTrainingDB;
    private final String mLanguageCode;
    private final TimerView mTimerView;
    private final CountView mCountView;
    private final FindingGamePanel mFindingGamePanel;
    private int mWrongCount;

    public FindingWordsPagePanel(Activity activity, String title, String languageCode) {
        super(activity, title);
        mContext = activity.getApplicationContext();
        mTrainingDB = new TrainingDBHelper(mContext);
        mLanguageCode = languageCode;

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

        RelativeLayout.LayoutParams gridParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        gridParams.addRule(RelativeLayout.BELOW, topPanel.getId());
        mFindingGamePanel = new FindingGamePanel(mContext);
        mFindingGamePanel.setLayoutParams(gridParams);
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
                if (mTimerView.isStarted())
                    finish();
            }
        });
        getContentPanel().addView(mFindingGamePanel.getAsView());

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

    private int getFoundCount() {
        return mFindingGamePanel.getWordsCount() - mFindingGamePanel.getWords().size();
    }

    private void start() {
        mWrongCount = 0;
        mFindingGamePanel.setSource(mTrainingDB.getRandomItems(SOURCE_COUNT, false), mLanguageCode);
        mCountView.setCounts(0, mFindingGamePanel.getWordsCount());

        // With no word placed the panel tells why and the game is over before it starts.
        boolean canPlay = !mFindingGamePanel.IsOver();
        getApplicationBar().getItem("start").setEnabled(!canPlay);
        getApplicationBar().getItem("finish").setEnabled(canPlay);
        if (canPlay)
            mTimerView.restart();
        else
            mTimerView.stop();
    }

    private void finish() {
        getApplicationBar().getItem("start").setEnabled(true);
        getApplicationBar().getItem("finish").setEnabled(false);

        mTimerView.stop();
        showResult();
    }

    /**
     * Scored as the tests are: 10 a found word, -2.5 a wrong pick, and a bonus of (20 s - the
     * average seconds per word) for each found word, floored at 0. 12 words and 3 wrong picks in
     * 180 s give 120 - 7.5 + 60 = 172.5.
     */
    private void showResult() {
        int words = mFindingGamePanel.getWordsCount();
        int right = getFoundCount();
        int seconds = mTimerView.getElapsedTime().getTotalSeconds();

        float bonus = 0;
        if (right + mWrongCount != 0)
            bonus = Math.max(0, Math.round((20f - seconds * 1f / words) * right));
        float point = 10 * right - 2.5f * mWrongCount + bonus;

        TestResult result = new TestResult(TEST_TYPE, words, right, mWrongCount, point, seconds, TimeSpan.getCurrentTime().getTotalSeconds());
        String star = point > TestResultsDB.getMaxPoint(mContext, TEST_TYPE) ? "\n\n\t\tCongratulations!\n\t\tNew high score!" : "";
        MessageDialog.display(getContentPanel(), "Game result", result.toString() + star);
        TestResultsDB.add(mContext, result);
    }
}
