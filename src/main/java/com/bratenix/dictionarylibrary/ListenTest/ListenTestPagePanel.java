/*
 * Runs a timed listening quiz page. It speaks each question's text aloud in the foreign language
 * through MediaPlayerHelper and lets the user answer in a QuestionPanel, moving between questions
 * with app bar buttons, horizontal flings or an automatic advance after an answer. start pulls a
 * random set of questions from TrainingDBHelper, restarts the timer and shows the first one; every
 * question change replays the audio and updates the position counter and the previous and next
 * buttons. finish stops the timer, locks the panel, then scores the answers and stores the result
 * in TestResultsDB. Navigation is driven by the shared mQuestions list and the panel's current
 * question, so nothing moves until start has filled the list.
 */
package com.bratenix.dictionarylibrary.ListenTest;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Classes.MediaPlayerHelper;
import com.bratenix.dictionarylibrary.Common.CountView;
import com.bratenix.dictionarylibrary.Test.QuestionItem;
import com.bratenix.dictionarylibrary.Test.QuestionPanel;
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

@SuppressLint({"ClickableViewAccessibility", "ViewConstructor"})
public class ListenTestPagePanel extends PagePanel {

    private final Context mContext;

    private final TrainingDBHelper mTrainingDB;
    private final CountView mCountView;
    private final TimerView mTimerView;
    private final QuestionPanel mQuestionPanel;
    private final GestureDetector mGestureDetector;
    private final Language mNativeLang;
    private final Language mForeignLang;
    // Chooses whether start draws questions from memorized items. Only the memorized menu item
    // flips it, and that item then restarts the test.
    private boolean mIsMemorized = false;

    // Null until the first start call and replaced by each later one; navigation and scoring
    // return early while it is null or empty. Positions are found with indexOf, so they rely on
    // the current question being in this list.
    private ArrayList<QuestionItem> mQuestions;

    // Handles only flings; every other callback returns false or does nothing. It receives events
    // from the content panel's touch listener.
    private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.OnGestureListener() {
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

        @SuppressLint("RtlHardcoded")
        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {

            return false;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float velocityX, float velocityY) {

            // velocityX and velocityY are the fling's x and y velocities, so the angle is the fling
            // direction. Past 0.75π either way is a mostly leftward fling, within 45° of horizontal,
            // and moves forward. Mostly vertical flings return false.
            double angle = Math.atan2(velocityY, velocityX);

            if (Math.abs(angle) > Math.PI * 0.75) {
                nextQuestion();
                return true;
            }

            // Angles between -π/4 and π/4 are mostly rightward flings and go back one question.
            // For example, velocityX 800 and velocityY 200 give about 0.24 rad, so
            // previousQuestion runs.
            if (angle > -Math.PI * 0.25 && angle < Math.PI * 0.25) {
                previousQuestion();
                return true;
            }

            return false;
        }
    };

    // Builds the layout top-down: a centered row holding the timer and the counter, then the
    // question panel placed below that row by its generated id. It then wires the listeners and
    // app bar items. A test starts at once only if MediaPlayerHelper supports the foreign language
    // code; otherwise the whole app bar is disabled and a dialog is shown, so no test can run.
    public ListenTestPagePanel(Activity activity, String title, Language nativeLang, Language foreignLang) {
        super(activity, title);

        mContext = activity.getApplicationContext();

        mNativeLang = nativeLang;
        mForeignLang = foreignLang;

        mTrainingDB = new TrainingDBHelper(mContext);

        // Making the panel clickable lets it consume the first down event, so Android keeps
        // sending it the move and up events the gesture detector needs to see a whole fling.
        getContentPanel().setClickable(true);
        mGestureDetector = new GestureDetector(mContext, onGestureListener);

        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeParams.setMargins(0, 5, 0, 5);
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        relativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        LinearLayout topPanel = new LinearLayout(mContext);
        topPanel.setOrientation(LinearLayout.HORIZONTAL);
        // The question panel's BELOW rule refers to this generated id.
        topPanel.setId(View.generateViewId());
        topPanel.setLayoutParams(relativeParams);

        LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        topParams.setMargins(20, 0, 20, 0);

        mTimerView = new TimerView(mContext);
        mTimerView.setLayoutParams(topParams);

        mCountView = new CountView(mContext);
        mCountView.setLayoutParams(topParams);

        topPanel.addView(mTimerView);
        topPanel.addView(mCountView);

        getContentPanel().addView(topPanel);

        RelativeLayout.LayoutParams questionParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        questionParams.addRule(RelativeLayout.BELOW, topPanel.getId());

        mQuestionPanel = new QuestionPanel(mContext);
        mQuestionPanel.setLayoutParams(questionParams);

        mQuestionPanel.setOnQuestionChangedListener(new QuestionPanel.OnQuestionChangedListener() {
            @Override
            public void questionChanged(QuestionPanel sender, QuestionItem question) {

                // Each new question is spoken right away, so the user hears it without pressing
                // listen.
                listen();

                if (question != null && mQuestions.size() > 0) {
                    // The counter shows a 1-based position, so the third of ten questions shows 3
                    // of 10. Previous is disabled at 1 and next at the last position.
                    mCountView.setCounts(mQuestions.indexOf(question) + 1, mQuestions.size());

                    getApplicationBar().getItem("previous").setEnabled(mCountView.getCount() != 1);
                    getApplicationBar().getItem("next").setEnabled(mCountView.getCount() < mQuestions.size());

                }
            }
        });

        mQuestionPanel.setOnAnswerMarkedListener(new QuestionPanel.OnAnswerMarkedListener() {
            @Override
            public void mark() {
                // With automatic changing on, marking an answer moves forward. On the last
                // question nextQuestion does nothing, so the user stays there.
                if (Settings.isAutoQuestionChanging())
                    nextQuestion();
            }
        });

        getContentPanel().addView(mQuestionPanel);

        getApplicationBar().addMenuItem(Symbols.Refresh, LocalizingHelper.getNativeString(mContext, "start"), "start");
        getApplicationBar().addMenuItem(Symbols.Stop, LocalizingHelper.getNativeString(mContext, "finish"), "finish");
        getApplicationBar().addMenuItem(Symbols.Heart, "Memorized test", "memorized");

        getApplicationBar().addButton(Symbols.Previous, LocalizingHelper.getNativeString(mContext, "previous"), "previous");
        getApplicationBar().addButton(Symbols.Sound, LocalizingHelper.getNativeString(mContext, "listen"), "listen");
        getApplicationBar().addButton(Symbols.Next, LocalizingHelper.getNativeString(mContext, "next"), "next");

        getApplicationBar().setOnAppBarItemClickListener(new OnAppBarItemClickListener() {
            @Override
            public void onClick(IApplicationBarItem item, String tag) {
                if ("listen".equals(tag)) {
                    listen();
                } else if ("previous".equals(tag)) {
                    previousQuestion();
                } else if ("next".equals(tag)) {
                    nextQuestion();
                } else if ("start".equals(tag)) {
                    start();
                } else if ("finish".equals(tag)) {
                    finish();
                } else if ("memorized".equals(tag)) {
                    // Turning memorized mode off always succeeds. Turning it on needs at least 50
                    // memorized items in the training database; with fewer, a dialog shows and the
                    // flag, the label and the test stay unchanged.
                    if (mIsMemorized) {
                        item.setText("Memorized test");
                        item.setSymbol(Symbols.Heart);
                    } else {
                        if (mTrainingDB.getItemsCount(true) < 50) {
                            MessageDialog.display(getAsView(), "Count is too low!", "Memorized words count is not enough for test. Please go to Wordlist page and select some words which are you know.");
                            return;
                        }

                        item.setText("Unmemorized test");
                        item.setSymbol(Symbols.HeartLine);
                    }

                    // Every toggle that gets this far restarts the test, so the question set
                    // matches the new mode.
                    mIsMemorized = !mIsMemorized;
                    start();
                }
            }
        });

        // Previous starts disabled because a test begins on the first question.
        getApplicationBar().getItem("previous").setEnabled(false);

        getContentPanel().setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false passes the event on to the panel's own handling after the
                // detector has seen it.
                mGestureDetector.onTouchEvent(event);
                return false;
            }
        });


        if (MediaPlayerHelper.isSupported(mForeignLang.getCode())) {
            start();
        } else {
            getApplicationBar().setEnabled(false);
            MessageDialog.display(getAsView(), "This feature is not supported for " + mForeignLang.getName(), "You can changed your native language from the app settings.");
        }

        loadInterstitialAd();

    }

    // Speaks the current question's text with the foreign language's culture and does nothing when
    // no question is shown. A missing engine triggers an install request, missing data or an
    // unsupported language shows a dialog, and any other result is left silent.
    private void listen() {
        if (mQuestionPanel.getQuestion() != null) {
            MediaPlayerHelper.MediaPlayerResult result = MediaPlayerHelper.speak(mQuestionPanel.getQuestion().getQuestion(), mForeignLang.getCulture());

            if (result == MediaPlayerHelper.MediaPlayerResult.NOT_INSTALL) {
                MediaPlayerHelper.install(mContext, mForeignLang.getCulture());
            } else if (result == MediaPlayerHelper.MediaPlayerResult.LANG_MISSING_DATA) {
                MessageDialog.display(getAsView(), "MISSING DATA", "Please install the language data or connect to the internet. Language: " + mForeignLang.getCulture().getDisplayName());
            } else if (result == MediaPlayerHelper.MediaPlayerResult.LANG_NOT_SUPPORTED) {
                MessageDialog.display(getAsView(), "LANGUAGE NOT SUPPORTED", " TTS engine is not supported " + mForeignLang.getCulture().getDisplayName() + " language.");
            }
        }
    }

    // Starts or restarts a test. Questions are chosen by the native language code, the count from
    // settings and the memorized flag. The list is loaded before the panel is cleared, and the
    // cleared panel makes nextQuestion take its null branch and show the first question.
    private void start() {
        getApplicationBar().getItem("start").setEnabled(false);
        getApplicationBar().getItem("finish").setEnabled(true);

        mQuestionPanel.setQuestionIsVisable(false);
        mQuestions = mTrainingDB.getRandomQuestions(mNativeLang.getCode(), Settings.getTestQuestionsCount(), mIsMemorized);

        mTimerView.restart();

        mQuestionPanel.setQuestion(null, 1);
        mQuestionPanel.setIsEnable(true);

        nextQuestion();
    }

    // Ends the test: it stops the timer, locks answering, makes the question visible again and
    // shows the scored result.
    private void finish() {
        getApplicationBar().getItem("start").setEnabled(true);
        getApplicationBar().getItem("finish").setEnabled(false);

        mTimerView.stop();

        mQuestionPanel.setIsEnable(false);
        mQuestionPanel.setQuestionIsVisable(true);

        showResult();
    }

    // Moves one question forward. With no current question it shows the first. On the last
    // question it does nothing, because the list does not wrap. If the current question is not
    // found, indexOf gives -1 and the first question is shown.
    private void nextQuestion() {

        if (mQuestions == null || mQuestions.size() == 0)
            return;

        if (mQuestionPanel.getQuestion() == null) {
            mQuestionPanel.setQuestion(mQuestions.get(0), 1);
        } else {

            int index = mQuestions.indexOf(mQuestionPanel.getQuestion());
            int nextIndex = index + 1;

            if (nextIndex < mQuestions.size()) {
                mQuestionPanel.setQuestion(mQuestions.get(nextIndex), 1);
            }

        }
    }

    // Moves one question back. With no current question it shows the first, passing -1 where
    // forward moves pass 1.
    private void previousQuestion() {

        if (mQuestions == null || mQuestions.size() == 0)
            return;


        if (mQuestionPanel.getQuestion() == null) {
            mQuestionPanel.setQuestion(mQuestions.get(0), -1);
        } else {

            int index = mQuestions.indexOf(mQuestionPanel.getQuestion());
            int previousIndex = index - 1;

            // On the first question this does nothing. If the current question is not in the list,
            // previousIndex is -2 and nothing moves.
            if (previousIndex > -1) {
                mQuestionPanel.setQuestion(mQuestions.get(previousIndex), -1);
            }

        }
    }

    // Scores the test and shows the result, doing nothing if no questions were loaded. Questions
    // in states other than Right or Wrong count toward neither total.
    private void showResult() {
        if (mQuestions == null || mQuestions.size() == 0)
            return;

        else {
            int correctCount = 0;
            int wrongCount = 0;
            float bonus = 0;

            for (QuestionItem question : mQuestions) {
                if (question.getState() == QuestionStates.Right) {
                    correctCount++;
                } else if (question.getState() == QuestionStates.Wrong) {
                    wrongCount++;
                }
            }

            // The time bonus is given only when at least one question was answered. The rate is 20
            // minus the average seconds per loaded question; it is multiplied by the correct
            // count, rounded and kept at zero or above. For example, 10 questions in 100 seconds
            // give a rate of 10, so 7 correct answers earn a bonus of 70.
            if (correctCount + wrongCount != 0) {
                // Multiplying by 1f keeps the division in floating point, so fractional averages
                // are not cut off.
                float bonusRate = (20f - (mTimerView.getElapsedTime().getTotalSeconds() * 1f / mQuestions.size()));
                bonus = Math.round(bonusRate * correctCount);
                if (bonus < 0)
                    bonus = 0;
            }

            // Each right answer adds 10 and each wrong one takes away 2.5, so a total can be
            // negative. Continuing the example with 3 wrong answers: 70 - 7.5 + 70 = 132.5.
            float totalPoint = (correctCount * 10) - (wrongCount * 2.5f) + bonus;

            // The same value 4 is passed here and to getMaxPoint below.
            TestResult testResult = new TestResult(4, mQuestions.size(), correctCount, wrongCount, totalPoint, mTimerView.getElapsedTime().getTotalSeconds(), TimeSpan.getCurrentTime().getTotalSeconds());
            String highScoreNote = "";

            // The max is read before add stores this result, so the new total is compared only
            // with results stored earlier.
            float maxPoint = TestResultsDB.getMaxPoint(mContext, 4);

            if (totalPoint > maxPoint) {
                highScoreNote = "\n\n" +
                        "\t\tCongratulations!\n" +
                        "\t\tNew high score!";
            }

            MessageDialog.display(getContentPanel(), "Test result", testResult.toString() + highScoreNote);

            TestResultsDB.add(mContext, testResult);
        }
    }
}
