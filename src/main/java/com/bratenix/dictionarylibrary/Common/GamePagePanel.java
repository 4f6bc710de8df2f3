/*
 * Lays out a game screen: a centred top row with a timer and a question counter, plus an app-bar
 * start item and an optional finish item. Subclasses place their board below that row with
 * addBoard or gameParams and implement start. They also implement the no-argument showResult,
 * which forwards the game type and counts to showResult(type, count, right, wrong). finish calls
 * setPlaying(false), which stops the timer, and then scores; scoring reads the elapsed time,
 * builds a TestResult, shows it in a dialog and stores it in TestResultsDB. The string keys
 * "start" and "finish" link the menu items, the click listener and setPlaying.
 */
package com.bratenix.dictionarylibrary.Common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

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
 * A game page: a timer and a count on top, start (and finish) items on the app bar, and the game
 * result, shown and saved as a test result when the game finishes.
 */
public abstract class GamePagePanel extends PagePanel {
    protected final Context mContext;
    protected final TimerView mTimerView;
    protected final CountView mCountView;
    private final LinearLayout mTopPanel;
    /**
     * Also decides whether setPlaying may touch a finish item, because that item is only created
     * when this is true.
     */
    private final boolean mHasFinish;

    protected GamePagePanel(Activity activity, String title, boolean hasFinish) {
        super(activity, title);
        mContext = activity.getApplicationContext();
        mHasFinish = hasFinish;

        RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        topParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        topParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mTopPanel = new LinearLayout(mContext);
        // A generated id is required so gameParams can anchor views BELOW this panel.
        mTopPanel.setId(View.generateViewId());
        mTopPanel.setLayoutParams(topParams);

        LinearLayout.LayoutParams counterParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 20 px on each side keeps the timer and the counter apart.
        counterParams.setMargins(20, 0, 20, 0);
        mTimerView = new TimerView(mContext);
        mTimerView.setLayoutParams(counterParams);
        mCountView = new CountView(mContext);
        mCountView.setLayoutParams(counterParams);
        mTopPanel.addView(mTimerView);
        mTopPanel.addView(mCountView);
        getContentPanel().addView(mTopPanel);

        // The key "start" must match both the listener below and getItem in setPlaying.
        getApplicationBar().addMenuItem(Symbols.Refresh, LocalizingHelper.getNativeString(mContext, "start"), "start");
        if (hasFinish)
            getApplicationBar().addMenuItem(Symbols.Stop, LocalizingHelper.getNativeString(mContext, "finish"), "finish");
        // Routes clicks by key: "start" goes to the subclass's start() and "finish" goes to
        // finish().
        getApplicationBar().setOnAppBarItemClickListener(new OnAppBarItemClickListener() {
            @Override
            public void onClick(IApplicationBarItem item, String key) {
                if ("start".equals(key))
                    start();
                else if ("finish".equals(key))
                    finish();
            }
        });
    }

    /** Layout params for the game, full width below the top panel. */
    protected RelativeLayout.LayoutParams gameParams(int height) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        // Attaches the view under the top row, so game content never overlaps the timer and
        // counter.
        params.addRule(RelativeLayout.BELOW, mTopPanel.getId());
        return params;
    }

    /** Adds the board below the top panel, scrolling inside the content area so every row can be reached. */
    protected void addBoard(View board) {
        ScrollView scroll = new ScrollView(mContext);
        // The scroll view fills the rest of the content area, while the board inside it may be
        // taller than that area.
        scroll.setLayoutParams(gameParams(RelativeLayout.LayoutParams.MATCH_PARENT));
        scroll.addView(board);
        getContentPanel().addView(scroll);
    }

    protected abstract void start();

    /** Sets the items for a game running or not and restarts or stops the timer. */
    protected void setPlaying(boolean playing) {
        // Start is disabled while a game runs, so a round cannot be restarted mid-game without
        // finishing first.
        getApplicationBar().getItem("start").setEnabled(!playing);
        // Guarded because the finish item exists only when the page was built with hasFinish.
        if (mHasFinish)
            getApplicationBar().getItem("finish").setEnabled(playing);
        if (playing)
            mTimerView.restart();
        else
            mTimerView.stop();
    }

    protected void finish() {
        // Stops the timer before scoring, so showResult reads the time at the moment of finishing.
        setPlaying(false);
        showResult();
    }

    /** Shows the result through showResult(type, count, right, wrong). */
    protected abstract void showResult();

    /**
     * Scores the game: 10 a right answer, -2.5 a wrong one, and a bonus of (20 s - the average
     * seconds per counted item) for each right answer, floored at 0; then shows the result and
     * saves it as the given test type.
     */
    protected void showResult(int type, int count, int right, int wrong) {
        // Whole seconds only; any fractional part of the elapsed time is not counted.
        int seconds = mTimerView.getElapsedTime().getTotalSeconds();

        float bonus = 0;
        // No answers means no bonus. For example, 60 s, count 10, right 8: (20 - 6) * 8 = 112. For
        // 300 s with the same counts: (20 - 30) * 8 = -80, floored to 0.
        if (right + wrong != 0)
            bonus = Math.max(0, Math.round((20f - seconds * 1f / count) * right));
        // Continuing the 60 s example with wrong 2: 80 - 5 + 112 = 187 points.
        float point = 10 * right - 2.5f * wrong + bonus;

        TestResult result = new TestResult(type, count, right, wrong, point, seconds, TimeSpan.getCurrentTime().getTotalSeconds());
        // Compared before the add below, so the new result is measured against earlier scores
        // only, not against itself.
        String star = point > TestResultsDB.getMaxPoint(mContext, type) ? "\n\n\t\tCongratulations!\n\t\tNew high score!" : "";
        MessageDialog.display(getContentPanel(), "Game result", result.toString() + star);
        TestResultsDB.add(mContext, result);
    }
}
