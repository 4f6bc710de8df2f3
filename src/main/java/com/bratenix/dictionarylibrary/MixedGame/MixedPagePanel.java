/*
 * Runs a timed test: it draws random questions from the training database, shows one at a time in
 * a MixedGamePanel, and scores them when the user finishes. The constructor lays out a timer and
 * counter row above the game panel, adds the app bar items and a fling gesture on the content
 * panel, then calls start. start draws a fresh question list, restarts the timer and enables the
 * panel; next and previous move through mQuestions by the index of the panel's current question;
 * finish stops the timer, disables the panel and shows and stores the result. The counter and the
 * previous/next states are refreshed from the panel's question-changed callback.
 */
package com.bratenix.dictionarylibrary.MixedGame;

import android.app.Activity;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.Common.CountView;
import com.bratenix.dictionarylibrary.Test.QuestionStates;
import com.bratenix.dictionarylibrary.Test.TestResult;
import com.bratenix.dictionarylibrary.Test.TestResultsDB;
import com.bratenix.dictionarylibrary.Training.TrainingDBHelper;
import com.bratenix.eflatoolkit.appBar.IApplicationBarItem;
import com.bratenix.eflatoolkit.appBar.OnAppBarItemClickListener;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.classes.TimeSpan;
import com.bratenix.eflatoolkit.dialog.MessageDialog;
import com.bratenix.eflatoolkit.helpers.LocalizingHelper;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.panels.PagePanel;
import com.bratenix.eflatoolkit.timers.TimerView;

import java.util.ArrayList;

public class MixedPagePanel extends PagePanel {

    private final Context mContext;
    private final GestureDetector mGestureDetector;
    private final TimerView mTimerView;
    private final CountView mCountView;
    private final MixedGamePanel mMixedGamePanel;
    private final TrainingDBHelper mTrainingDB;
    private final String mForeignLangCode;
    /**
     * Passed to getRandomItems in start; the memorized menu item toggles it and restarts the test.
     */
    private boolean mIsMemorized = false;

    /**
     * Replaced on every start; its order gives the numbering, and positions are found with
     * indexOf.
     */
    private ArrayList<MixedQuestion> mQuestions;

    private GestureDetector.OnGestureListener onGestureListener =
            new GestureDetector.OnGestureListener() {
                @Override
                public boolean onDown(MotionEvent motionEvent) {
                    return false;
                }

                @Override
                public void onShowPress(MotionEvent motionEvent) {

                }

                @Override
                public boolean onSingleTapUp(MotionEvent motionEvent) {
                    return false;
                }

                @Override
                public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent motionEvent) {

                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    // The angle of the fling velocity picks the way: above 3π/4 in size means
                    // mostly leftward, so next; between -π/4 and π/4 means mostly rightward, so
                    // previous; vertical flings return false. Velocity (-800, 100) gives about
                    // 3.02 rad, above 2.36, so next.
                    double angle = Math.atan2(velocityY, velocityX);
                    if (Math.abs(angle) > 3 * Math.PI / 4) {
                        nextQuestion();
                        return true;
                    } else if (angle > -1 * Math.PI / 4 && angle < Math.PI / 4) {
                        previousQuestion();
                        return true;
                    }
                    return false;
                }
            };

    public MixedPagePanel(Activity activity, String dbForeignPath, String foreignLanguageCode) {
        super(activity, dbForeignPath);
        mContext = activity.getApplicationContext();
        mTrainingDB = new TrainingDBHelper(mContext);

        this.mForeignLangCode = foreignLanguageCode;
        // A clickable panel keeps getting the move and up events of a gesture even though the
        // touch listener returns false, which the fling detection needs.
        getContentPanel().setClickable(true);
        mGestureDetector = new GestureDetector(mContext, onGestureListener);

        RelativeLayout.LayoutParams div1Params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        div1Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        div1Params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        LinearLayout div1 = new LinearLayout(mContext);
        div1.setOrientation(LinearLayout.HORIZONTAL);
        div1.setLayoutParams(div1Params);
        div1.setId(View.generateViewId());
        // Both counter views have weight 1 out of a sum of 3.
        div1.setWeightSum(3.0f);

        LinearLayout.LayoutParams counterLprms = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // One LayoutParams object is shared by the timer and the counter.
        counterLprms.setMargins(20, 0, 20, 0);
        counterLprms.weight = 1.0f;

        mTimerView = new TimerView(mContext);
        mTimerView.setLayoutParams(counterLprms);

        mCountView = new CountView(mContext);
        mCountView.setLayoutParams(counterLprms);

        div1.addView(mTimerView);
        div1.addView(mCountView);
        getContentPanel().addView(div1);

        RelativeLayout.LayoutParams div2Params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        div2Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        div2Params.addRule(RelativeLayout.BELOW, div1.getId());

        mMixedGamePanel = new MixedGamePanel(mContext, mForeignLangCode);
        mMixedGamePanel.setLayoutParams(div2Params);
        getContentPanel().addView(mMixedGamePanel);
        mMixedGamePanel.setOnQuestionChangedListener(new MixedGamePanel.OnQuestionChangedListener() {
            @Override
            public void onChanged(MixedGamePanel panel, MixedQuestion question) {
                // Guards against an empty list, where the counter and the buttons are left as they
                // are.
                if(question == null || mQuestions.size() <= 0)
                    return;

                // The counter shows a 1-based position; previous is disabled on the first question
                // and next on the last, so with 10 questions, index 9 shows 10 of 10 and disables
                // next.
                mCountView.setCounts(mQuestions.indexOf(question) + 1, mQuestions.size());
                getApplicationBar().getItem("previous").setEnabled(mCountView.getCount() != 1);
                getApplicationBar().getItem("next").setEnabled(mCountView.getCount() < mQuestions.size());
            }
        });

        getApplicationBar().addMenuItem(Symbols.Refresh, LocalizingHelper.getNativeString(mContext, "start"), "start");
        getApplicationBar().addMenuItem(Symbols.Stop, LocalizingHelper.getNativeString(mContext, "finish"), "finish");
        getApplicationBar().addMenuItem(Symbols.Heart, "Memorized test", "memorized");
        getApplicationBar().addButton(Symbols.Previous, LocalizingHelper.getNativeString(mContext, "previous"), "previous");
        getApplicationBar().addButton(Symbols.Next, LocalizingHelper.getNativeString(mContext, "next"), "next");
        getApplicationBar().setOnAppBarItemClickListener(new OnAppBarItemClickListener() {
            @Override
            public void onClick(IApplicationBarItem item, String key) {
                if ("next".equals(key))
                    nextQuestion();
                else if ("previous".equals(key))
                    previousQuestion();
                else if ("start".equals(key))
                    start();
                else if ("finish".equals(key))
                    finish();
                else if ("memorized".equals(key)) {
                    // Switching to the memorized pool needs at least 50 memorized items; with
                    // fewer, a dialog is shown and neither the flag nor the test changes. A
                    // successful toggle restarts the test with the new pool.
                    if(mIsMemorized) {
                        item.setText("Memorized test");
                        item.setSymbol(Symbols.Heart);
                    } else {
                        if(mTrainingDB.getItemsCount(true) < 50) {
                            MessageDialog.display(getAsView(),"Count is too low!",
                                    "Memorized words count is not enough for test. Please go to Wordlist page and select some words which are you know.");
                            return;
                        }
                        item.setText("Unmemorized test");
                        item.setSymbol(Symbols.HeartLine);
                    }
                    mIsMemorized = !mIsMemorized;
                    start();
                }
            }
        });

        getContentPanel().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Every event goes to the detector; returning false leaves normal touch handling
                // to the panel.
                mGestureDetector.onTouchEvent(motionEvent);
                return false;
            }
        });

        // A test begins as soon as the page is built.
        start();
        loadInterstitialAd();
    }

    /**
     * Only one of start and finish is enabled at a time, marking whether a test is running.
     */
    private void start() {
        getApplicationBar().getItem("start").setEnabled(false);
        getApplicationBar().getItem("finish").setEnabled(true);

        mQuestions = MixedQuestion.getQuestions(mTrainingDB.getRandomItems(Settings.getTestQuestionsCount(), mIsMemorized), mForeignLangCode);

        mTimerView.restart();
        // Clearing the current question makes the nextQuestion call below pick index 0 of the new
        // list rather than step from a question of the old one.
        mMixedGamePanel.setQuestion(null, 1);
        mMixedGamePanel.setIsEnable(true);

        nextQuestion();
    }

    private void finish() {
        getApplicationBar().getItem("start").setEnabled(true);
        getApplicationBar().getItem("finish").setEnabled(false);

        mTimerView.stop();
        // Disabling hides the letter buttons; word, meaning and comparison appear as questions are
        // shown afterwards.
        mMixedGamePanel.setIsEnable(false);

        showResult();
    }

    /**
     * Does nothing on an empty list or at the last question; with no current question it shows the
     * first. A current question not in the list gives index -1, so the first is shown.
     */
    private void nextQuestion() {
        if (mQuestions.size() == 0)
            return;

        if (mMixedGamePanel.getQuestion() == null)
            mMixedGamePanel.setQuestion(mQuestions.get(0), 1);
        else {
            int index = mQuestions.indexOf(mMixedGamePanel.getQuestion());
            if (index + 1 < mQuestions.size())
                mMixedGamePanel.setQuestion(mQuestions.get(index + 1), 1);
        }
    }

    /**
     * Mirrors nextQuestion with direction -1; at the first question, or when the current question
     * is not in the list (index -1 makes -2), nothing happens.
     */
    private void previousQuestion() {
        if (mQuestions.size() == 0)
            return;

        if (mMixedGamePanel.getQuestion() == null)
            mMixedGamePanel.setQuestion(mQuestions.get(0), -1);
        else {
            int index = mQuestions.indexOf(mMixedGamePanel.getQuestion());
            if (index - 1 > -1)
                mMixedGamePanel.setQuestion(mQuestions.get(index - 1), -1);
        }
    }

    private void showResult() {
        // Only Right and Wrong states are counted; questions in any other state add nothing to the
        // totals.
        int right = 0;
        int wrong = 0;

        for (MixedQuestion question : mQuestions) {
            if (question.getState() == QuestionStates.Right)
                right++;
            else if (question.getState() == QuestionStates.Wrong)
                wrong++;
        }

        int totalQuestions = right + wrong;
        float timeBonus = 0;
        if (totalQuestions != 0){
            // The bonus is 20 seconds per answered question minus the average seconds taken, times
            // the right count, rounded and not below zero. With 6 right, 2 wrong and 80 s: average
            // 10, remainder 10, bonus 60, so the score is 60 - 5 + 60 = 115.
            float remainedTime = 20 - (1.0f * mTimerView.getElapsedTime().getTotalSeconds()) / totalQuestions;
            timeBonus = Math.round(remainedTime * right);
            if(timeBonus < 0)
                timeBonus = 0;
        }

        float totalScore = 10 * right - 2.5f * wrong + timeBonus;

        // The same first value 8 is passed to getMaxPoint below, so this result is compared with
        // the maximum read under that value.
        TestResult result = new TestResult(
                8,
                mQuestions.size(),
                right, wrong, totalScore,
                mTimerView.getElapsedTime().getTotalSeconds(),
                TimeSpan.getCurrentTime().getTotalSeconds()
        );

        // The maximum is read before this result is added, so it covers earlier results only; a
        // tie with it gives no congratulation.
        float maxScore = TestResultsDB.getMaxPoint(mContext, 8);
        String highScoreNote = (totalScore > maxScore ? "\n\n\t\tCongratulations!\n\t\tNew high score!" : "");
        MessageDialog.display(getContentPanel(), "Test result", result.toString() + highScoreNote);
        TestResultsDB.add(mContext, result);
    }
}
