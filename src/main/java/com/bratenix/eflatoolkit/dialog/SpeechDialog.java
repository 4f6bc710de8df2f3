/*
 * Runs one Android speech recognition session per opening. show(View, String) checks the
 * microphone permission, opens the overlay with a microphone image and a close button, and starts
 * a new SpeechRecognizer. The recognizer's result or error callback goes through report, which
 * first hides (destroying the recognizer) and then calls the result listener once. Closing with
 * the button goes through the overridden hide, so the recognizer is released and no result is
 * reported.
 */
package com.bratenix.eflatoolkit.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bratenix.eflatoolkit.R;
import com.bratenix.eflatoolkit.helpers.PixelHelper;

import java.util.ArrayList;

/**
 * Shows a microphone over the page while Android's speech recognizer listens in the given
 * language, then hides and reports the best recognised text (or the failure) to its listener.
 */
public class SpeechDialog extends DialogManager {
    private final Activity mActivity;
    /**
     * Non-null only between a started session and the next hide, which uses this to destroy the
     * recognizer at most once.
     */
    private SpeechRecognizer mRecognizer;
    private OnResultListener mOnResultListener;

    public SpeechDialog(Activity activity) {
        super(activity);
        mActivity = activity;

        int size = PixelHelper.getPixels(activity, 120);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        ImageView microphone = new ImageView(activity);
        microphone.setImageResource(R.drawable.microphone);
        microphone.setLayoutParams(params);
        getMainContent().addView(microphone);
        // Added after the microphone, so the button is drawn above it.
        addCloseButton();
    }

    private final RecognitionListener mRecognitionListener = new RecognitionListener() {
        @Override
        public void onResults(Bundle results) {
            // The recognizer lists candidates best first; only the first is passed on, and a
            // missing or empty list counts as a failure.
            ArrayList<String> texts = results == null ? null : results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            if (texts == null || texts.isEmpty())
                report(false, "No speech recognised.");
            else
                report(true, texts.get(0));
        }

        @Override
        public void onError(int error) {
            // The raw error code is appended as a number, e.g. "Speech recognition error: 7".
            report(false, "Speech recognition error: " + error);
        }

        @Override
        public void onReadyForSpeech(Bundle params) {
        }

        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onRmsChanged(float rmsdB) {
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    };

    public void setOnResultListener(OnResultListener listener) {
        mOnResultListener = listener;
    }

    /**
     * Starts listening in the language with the given code. Without the microphone permission it
     * asks for it (request code 1) and does not open. Does nothing while
     * already listening.
     */
    public void show(View view, String languageCode) {
        // When permission is missing the dialog stays closed; after the user grants it, the caller
        // has to call show again, since nothing here retries.
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            return;
        }
        // Returning here keeps the running recognizer, which would otherwise be replaced by a new
        // one without being destroyed.
        if (isOpened())
            return;
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, languageCode);
        // The overlay opens before listening starts. A fresh recognizer is created on every show
        // because hide destroys the previous one.
        show(view);
        mRecognizer = SpeechRecognizer.createSpeechRecognizer(mActivity);
        mRecognizer.setRecognitionListener(mRecognitionListener);
        mRecognizer.startListening(intent);
    }

    /**
     * Hiding (also by the close button) stops listening and releases the recognizer.
     */
    @Override
    public void hide() {
        if (mRecognizer != null) {
            mRecognizer.destroy();
            mRecognizer = null;
        }
        super.hide();
    }

    private void report(boolean success, String text) {
        // Because hiding comes before notifying, the listener sees the dialog closed and may call
        // show again for a new session.
        hide();
        if (mOnResultListener != null)
            mOnResultListener.onResult(success, text);
    }

    public interface OnResultListener {
        void onResult(boolean success, String text);
    }
}
