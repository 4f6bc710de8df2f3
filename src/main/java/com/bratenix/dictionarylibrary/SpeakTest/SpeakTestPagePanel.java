/*
 * Runs a timed speaking test: a random batch of vocabulary items becomes spoken questions, each
 * prompt is read aloud when shown, and the learner answers by voice through the microphone button.
 * The constructor stacks a timer and counter row, the question panel and the button, then wires
 * app bar items and horizontal flings to start, finish, navigation, replay and the memorized-words
 * toggle. Each question change passes through the panel's listener, which stops recognition,
 * replays the prompt and updates the counter and navigation. Recognised text returns through
 * onResultListener into the current question, and finish stops the timer and scores the batch.
 */
package com.bratenix.dictionarylibrary.SpeakTest;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Classes.MediaPlayerHelper;
import com.bratenix.dictionarylibrary.Common.CountView;
import com.bratenix.dictionarylibrary.Test.QuestionStates;
import com.bratenix.dictionarylibrary.Test.TestResult;
import com.bratenix.dictionarylibrary.Test.TestResultsDB;
import com.bratenix.dictionarylibrary.Training.TrainingDBHelper;
import com.bratenix.eflatoolkit.R;
import com.bratenix.eflatoolkit.appBar.IApplicationBarItem;
import com.bratenix.eflatoolkit.appBar.OnAppBarItemClickListener;
import com.bratenix.eflatoolkit.buttons.ImageButton;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.classes.TimeSpan;
import com.bratenix.eflatoolkit.dialog.MessageDialog;
import com.bratenix.eflatoolkit.dialog.ToastDialog;
import com.bratenix.eflatoolkit.helpers.LocalizingHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.panels.PagePanel;
import com.bratenix.eflatoolkit.timers.TimerView;

import java.util.ArrayList;

public class SpeakTestPagePanel extends PagePanel {
    private final TrainingDBHelper mTrainingDB;
    private final Context mContext;

    /**
     * Static, so each newly built page overwrites it, and getForeignLang returns the language of
     * the most recently built page.
     */
    private static Language mForeignLang;

    private final SpeakQuestionPanel mSpeakQuestionPanel;
    private final SpeechRecognizerHelper mSpeechRecognizerHelper;
    private final TimerView mTimerView;
    private final CountView mCountView;
    private final ImageButton mSpeakBtn;
    private ArrayList<SpeakQuestion> mQuestions;
    private GestureDetector.OnGestureListener onGestureListener;
    private GestureDetector mGestureDetector;

    /**
     * Set by speak once recognition has started and cleared by the first result that follows. The
     * result listener drops any callback that arrives while this is false.
     */
    private boolean isListening = false;

    private static final int LISTENINGCOLOR = Color.argb(255, 13, 199, 23);
    private static final int NOTLISTENINGCOLOR = Color.argb(255, 198, 12, 19);

    /**
     * Chooses whether start draws memorized or unmemorized items, and is flipped by the memorized
     * app bar item.
     */
    private boolean mIsMemorized = false;

    public static Language getForeignLang() {
        return mForeignLang;
    }

    public SpeakTestPagePanel(final Activity activity, String title, Language foreignLang) {

        super(activity, title);

        this.mContext = activity.getApplicationContext();

        mForeignLang = foreignLang;

        this.mTrainingDB = new TrainingDBHelper(mContext);
        this.mSpeechRecognizerHelper = new SpeechRecognizerHelper(mContext);
        // onResultListener and onGestureListener are assigned by a field initializer and an
        // instance initializer. These run before this constructor body, so both are already set
        // here and when the GestureDetector is built below.
        this.mSpeechRecognizerHelper.setOnResultListener(onResultListener);
        // The recognizer is released when the page leaves its window, as the screen closes.
        getContentPanel().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {}

            @Override
            public void onViewDetachedFromWindow(View view) {
                mSpeechRecognizerHelper.destroy();
            }
        });

        // A clickable panel consumes the down event, so it keeps receiving the rest of each
        // gesture. The touch listener below returns false and depends on this for the gesture
        // detector to see whole flings.
        this.getContentPanel().setClickable(true);

        this.mGestureDetector = new GestureDetector(mContext, onGestureListener);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 5, 0, 5);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);

        LinearLayout grTimerCount = new LinearLayout(mContext);
        grTimerCount.setOrientation(LinearLayout.HORIZONTAL);
        // A generated id lets the question panel be placed beneath this row with
        // RelativeLayout.BELOW.
        grTimerCount.setId(View.generateViewId());
        grTimerCount.setLayoutParams(params);

        // Shared by the timer and the counter, giving each 20 pixels of margin on the left and
        // right.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        params2.setMargins(20, 0, 20, 0);

        this.mTimerView = new TimerView(mContext);
        mTimerView.setLayoutParams(params2);

        this.mCountView = new CountView(mContext);
        mCountView.setLayoutParams(params2);

        grTimerCount.addView(this.mTimerView);
        grTimerCount.addView(this.mCountView);

        getContentPanel().addView(grTimerCount);

        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        params3.addRule(RelativeLayout.BELOW, grTimerCount.getId());

        this.mSpeakQuestionPanel = new SpeakQuestionPanel(mContext);
        this.mSpeakQuestionPanel.setLayoutParams(params3);
        this.mSpeakQuestionPanel.setOnQuestionChangedListener(new SpeakQuestionPanel.OnQuestionChangedListener() {
            @Override
            public void questionChanged(SpeakQuestionPanel sender, SpeakQuestion speakQuestion) {
                // Any running recognition is stopped and the new prompt is spoken. listen does
                // nothing for a null question, such as the one start sets.
                mSpeechRecognizerHelper.stop();
                listen();

                if (speakQuestion != null) {

                    if (mQuestions.size() > 0) {
                        // The counter shows a one-based position. For example, the third of ten
                        // questions gives 3 of 10 and enables both previous and next, while the
                        // tenth disables next.
                        mCountView.setCounts(mQuestions.indexOf(speakQuestion) + 1, mQuestions.size());

                        getApplicationBar().getItem("previous").setEnabled(mCountView.getCount() != 1);
                        getApplicationBar().getItem("next").setEnabled(mCountView.getCount() < mQuestions.size());
                    }
                }
            }
        });

        this.getContentPanel().addView(mSpeakQuestionPanel);

        params3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params3.setMargins(0, 0, 0, PixelHelper.getPixels(mContext, 25));

        mSpeakBtn = new ImageButton(activity.getApplicationContext());
        mSpeakBtn.setImageSource(R.drawable.microphone);
        mSpeakBtn.setText("Say something");
        mSpeakBtn.setImageSizeDpi(96);
        mSpeakBtn.setLayoutParams(params3);
        mSpeakBtn.setTextColor(Color.argb(255, 255, 255, 255));
        mSpeakBtn.setColorFilter(NOTLISTENINGCOLOR);
        mSpeakBtn.setEnabled(true);
        mSpeakBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button turns to the listening colour and stays disabled until the result
                // listener or the permission branch of speak resets it, which blocks repeated
                // taps.
                mSpeakBtn.setColorFilter(LISTENINGCOLOR);
                mSpeakBtn.setEnabled(false);
                speak();
            }
        });

        getContentPanel().addView(mSpeakBtn);

        this.getApplicationBar().addMenuItem(Symbols.Refresh, LocalizingHelper.getNativeString(mContext, "start"), "start");
        this.getApplicationBar().addMenuItem(Symbols.Stop, LocalizingHelper.getNativeString(mContext, "finish"), "finish");
        this.getApplicationBar().addMenuItem(Symbols.Heart, "Memorized test", "memorized");

        this.getApplicationBar().addButton(Symbols.Previous, LocalizingHelper.getNativeString(mContext, "previous"), "previous");
        this.getApplicationBar().addButton(Symbols.Sound, LocalizingHelper.getNativeString(mContext, "listen"), "listen");
        this.getApplicationBar().addButton(Symbols.Next, LocalizingHelper.getNativeString(mContext, "next"), "next");

        this.getApplicationBar().setOnAppBarItemClickListener(new OnAppBarItemClickListener() {
            @Override
            public void onClick(IApplicationBarItem applicationBarItem, String tag) {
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

                    // The item's label names the mode a tap switches to. Leaving memorized mode
                    // needs no check. Entering it needs at least 50 memorized items; otherwise a
                    // dialog is shown and both the mode and the running test stay unchanged.
                    if (mIsMemorized) {
                        applicationBarItem.setText("Memorized test");
                        applicationBarItem.setSymbol(Symbols.Heart);
                    } else {

                        if (mTrainingDB.getItemsCount(true) < 50) {

                            MessageDialog.display(getAsView(), "Count is too low!", "Memorized words count is not enough for test. Please go to Wordlist page and select some words which are you know.");
                            return;
                        } else {

                            applicationBarItem.setText("Unmemorized test");
                            applicationBarItem.setSymbol(Symbols.HeartLine);
                        }
                    }

                    mIsMemorized = !mIsMemorized;

                    // Either switch restarts the test with a fresh batch drawn for the new mode.
                    start();
                }
            }
        });

        // Nothing comes before the first question, so previous starts disabled, and later question
        // changes set it from the counter.
        getApplicationBar().getItem("previous").setEnabled(false);

        this.getContentPanel().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mGestureDetector.onTouchEvent(motionEvent);
                return false;
            }
        });

        // When the foreign language code is unsupported, the test never starts and the app bar and
        // microphone stay disabled.
        if (MediaPlayerHelper.isSupported(mForeignLang.getCode())) {
            this.start();
        } else {
            getApplicationBar().setEnabled(false);
            mSpeakBtn.setEnabled(false);

            MessageDialog.display(getAsView(), "This feature is not supported for " + mForeignLang.getName(), "You can change your native language from the app settings.");
        }

        loadInterstitialAd();
    }

    {
        onGestureListener = new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {

                // atan2 gives the fling direction in radians. A value beyond 3π/4 either way is a
                // leftward fling and moves to the next question, while a value within π/4 of zero
                // is rightward and goes back. For example, velocityX -1000 and velocityY 100 give
                // about 3.04, which is above 2.36, so the next question shows. Mostly vertical
                // flings fall between these ranges and are ignored.
                double angle = Math.atan2(velocityY, velocityX);

                if (Math.abs(angle) > Math.PI / 2 * 1.5) {
                    nextQuestion();
                    return true;
                } else if (angle > -1 * Math.PI / 4 && angle < Math.PI / 4) {
                    previousQuestion();
                    return true;
                }

                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }
        };
    }

    SpeechRecognizerHelper.OnResultListener onResultListener = new SpeechRecognizerHelper.OnResultListener() {

        @Override
        public void onResult(boolean isSuccess, String speechText, boolean showError, String error) {
            // The button is reset on every callback, including the ones ignored below.
            mSpeakBtn.setEnabled(true);
            mSpeakBtn.setColorFilter(NOTLISTENINGCOLOR);

            // Only a callback that follows speak is applied, and clearing the flag drops any later
            // callback until the next speak. A failure shows a toast only when the helper asks for
            // one.
            if (!isListening) {
                return;
            }

            isListening = false;

            if (isSuccess) {
                mSpeakQuestionPanel.setAnswer(speechText);
            } else if (showError) {
                ToastDialog.show(getAsView(), error, Symbols.Exclamation, 3000);
            }
        }
    };

    /**
     * On devices at or above VERSION_CODES.M the microphone permission is checked at run time.
     * When the system says a rationale should be shown, a dialog points to the settings; otherwise
     * the permission is requested with request code 1.
     */
    private void speak() {

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {

                if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.RECORD_AUDIO)) {

                    MessageDialog.display(getAsView(), "Speech recognition needs permission to use the microphone.", "Please go to \nphone settings->applications->this app settings->permissions->on microphone access");
                } else {

                    ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                }
                // Without the permission nothing is recognised; the button waits for a new tap.
                mSpeakBtn.setEnabled(true);
                mSpeakBtn.setColorFilter(NOTLISTENINGCOLOR);
                return;
            }
        }

        // Recognition starts only with the permission granted.
        mSpeechRecognizerHelper.listen(getForeignLang().getCode());

        isListening = true;
    }

    /**
     * Stops recognition first, then reads the current prompt aloud in the foreign culture. A
     * missing speech engine starts its install, and missing language data or an unsupported
     * language shows a dialog. Any other result is silent.
     */
    private void listen() {
        this.mSpeechRecognizerHelper.stop();

        if (this.mSpeakQuestionPanel.getQuestion() != null) {

            MediaPlayerHelper.MediaPlayerResult speakResult = MediaPlayerHelper.speak(this.mSpeakQuestionPanel.getQuestion().getQuestion(), mForeignLang.getCulture());

            if (speakResult == MediaPlayerHelper.MediaPlayerResult.NOT_INSTALL) {
                MediaPlayerHelper.install(mContext, mForeignLang.getCulture());
            } else if (speakResult == MediaPlayerHelper.MediaPlayerResult.LANG_MISSING_DATA) {
                MessageDialog.display(getAsView(), "MISSING DATA", "Please install the language data or connect to the internet. Language: " + mForeignLang.getCulture().getDisplayName());
            } else if (speakResult == MediaPlayerHelper.MediaPlayerResult.LANG_NOT_SUPPORTED) {
                MessageDialog.display(getAsView(), "LANGUAGE NOT SUPPORTED", " TTS engine is not supported " + mForeignLang.getCulture().getDisplayName() + " language.");
            }
        }
    }

    /**
     * Clearing the panel before nextQuestion makes it pick index 0. The null change also fires the
     * panel listener, which stops recognition and speaks nothing. The batch size comes from
     * settings, the items follow the memorized mode, and an empty batch leaves the panel blank.
     */
    private void start() {
        this.getApplicationBar().getItem("start").setEnabled(false);
        this.getApplicationBar().getItem("finish").setEnabled(true);

        this.mQuestions = SpeakQuestion.getSpeakQuestions(this.mTrainingDB.getRandomItems(Settings.getTestQuestionsCount(), mIsMemorized), mForeignLang.getCode());

        this.mTimerView.restart();

        this.mSpeakQuestionPanel.setQuestion(null);

        this.nextQuestion();
    }

    /**
     * Stopping the timer before scoring fixes the elapsed time that the bonus uses.
     */
    private void finish() {
        this.getApplicationBar().getItem("start").setEnabled(true);
        this.getApplicationBar().getItem("finish").setEnabled(false);

        this.mTimerView.stop();

        showResult();
    }

    /**
     * indexOf finds the shown question by equality. At the last question nothing changes, so the
     * panel and its listener are not triggered.
     */
    private void nextQuestion() {
        if (this.mQuestions == null || this.mQuestions.size() == 0) {
            return;
        }

        if (this.mSpeakQuestionPanel.getQuestion() == null) {

            this.mSpeakQuestionPanel.setQuestion(mQuestions.get(0));
        } else {
            int index = mQuestions.indexOf(this.mSpeakQuestionPanel.getQuestion());

            if ((index + 1) < mQuestions.size()) {
                this.mSpeakQuestionPanel.setQuestion(mQuestions.get(index + 1));
            }
        }
    }

    /**
     * Mirrors nextQuestion: at the first question nothing changes.
     */
    private void previousQuestion() {
        if (this.mQuestions == null || this.mQuestions.size() == 0) {
            return;
        }

        if (this.mSpeakQuestionPanel.getQuestion() == null) {

            this.mSpeakQuestionPanel.setQuestion(mQuestions.get(0));
        } else {
            int index = mQuestions.indexOf(this.mSpeakQuestionPanel.getQuestion());

            if ((index - 1) > -1) {
                this.mSpeakQuestionPanel.setQuestion(mQuestions.get(index - 1));
            }
        }
    }

    private void showResult() {
        // With no batch loaded, finish shows no dialog and stores no result.
        if (this.mQuestions == null || this.mQuestions.size() == 0) {
            return;
        }

        int rightCount = 0, wrongCount = 0;

        // Unanswered questions count as neither right nor wrong.
        for (SpeakQuestion speakQuestion : this.mQuestions) {
            if (speakQuestion.getState() == QuestionStates.Right) {
                rightCount++;
            } else if (speakQuestion.getState() == QuestionStates.Wrong) {
                wrongCount++;
            }
        }

        float bonus = 0;

        if (rightCount + wrongCount != 0) {
            // The average spreads elapsed seconds over every question, answered or not.
            // Multiplying by 1F keeps the division out of integer arithmetic.
            float averageSpentTime = mTimerView.getElapsedTime().getTotalSeconds() * 1F / mQuestions.size();

            // Each right answer earns 20 minus the average seconds, rounded, with the total
            // floored at zero below.
            bonus = Math.round((20F - averageSpentTime) * rightCount);

            if (bonus < 0) {
                bonus = 0;
            }
        }

        // Example: 10 questions in 120 seconds with 6 right and 2 wrong give an average of 12 and
        // a bonus of 48. The score is 60 minus 5 plus 48, which is 103.
        float score = rightCount * 10 - 2.5F * wrongCount + bonus;

        TestResult result = new TestResult(
                10,
                mQuestions.size(),
                rightCount,
                wrongCount,
                score,
                mTimerView.getElapsedTime().getTotalSeconds(),
                TimeSpan.getCurrentTime().getTotalSeconds()
        );

        String highScoreNote = "";

        // The high score is read before this result is stored, so the new score is compared only
        // against earlier results.
        if (score > TestResultsDB.getMaxPoint(mContext, 10)) {
            highScoreNote = "\n\n\t\tCongratulations!\n\t\tNew high score!";
        }

        MessageDialog.display(getContentPanel(), "Test result", result.toString() + highScoreNote);

        TestResultsDB.add(mContext, result);
    }
}
