/*
 * Wraps the platform SpeechRecognizer so a caller can start one recognition in a given language
 * and receive a single callback with either the top transcription or a readable error message. The
 * constructor creates the recognizer once and registers a listener whose onError and onResults
 * both pass through the private onResult, which forwards to the OnResultListener if one is set.
 * listen reports a missing recognition service through that same callback. Callers set the
 * listener before listen, may call stop to end audio capture early, and call destroy when
 * finished.
 */
package com.bratenix.dictionarylibrary.SpeakTest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;

public class SpeechRecognizerHelper {
    /**
     * Kept so each listen call can check whether recognition is available; the recognizer itself
     * is created from it only once, in the constructor.
     */
    private final Context mContext;
    private final SpeechRecognizer mSpeechRecognizer;
    /**
     * Optional; while it is null, onResult drops every result and error.
     */
    private OnResultListener mOnResultListener;

    public void setOnResultListener(OnResultListener onResultListener) {
        this.mOnResultListener = onResultListener;
    }

    public interface OnResultListener{
        /**
         * A result call has hasError false and an empty error, while an error call has
         * isSpeechDetected false and an empty speech, so the flags tell the two cases apart.
         */
        void onResult(boolean isSpeechDetected, String speech, boolean hasError, String error);
    }

    public SpeechRecognizerHelper(Context context){
        this.mContext = context;
        mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(this.mContext);
        mSpeechRecognizer.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onReadyForSpeech(Bundle bundle) {

            }

            @Override
            public void onBeginningOfSpeech() {

            }

            @Override
            public void onRmsChanged(float v) {

            }

            @Override
            public void onBufferReceived(byte[] bytes) {

            }

            @Override
            public void onEndOfSpeech() {

            }

            @Override
            public void onError(int error) {
                // Codes not listed below leave the message as the bare prefix; ERROR_NO_MATCH
                // replaces the prefix, so the user only sees a request to repeat.
                String message = "Oops! ";
                switch (error) {
                    case SpeechRecognizer.ERROR_AUDIO:
                        message += "ERROR_AUDIO";
                        break;
                    case SpeechRecognizer.ERROR_CLIENT:
                        message += "ERROR_CLIENT - Please try again.";
                        break;
                    case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                        message += "ERROR_PERMISSION";
                        break;
                    case SpeechRecognizer.ERROR_NETWORK:
                        message += "ERROR_NETWORK  - Please check connection.";
                        break;
                    case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                        message += "NETWORK_TIMEOUT - Please try again.";
                        break;
                    case SpeechRecognizer.ERROR_NO_MATCH:
                        message = "Please say again!";
                        break;
                    case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                        message += "ERROR_RECOGNIZER_BUSY - Please try again";
                        break;
                    case SpeechRecognizer.ERROR_SERVER:
                        message += "ERROR_SERVER\nPlease check the internet connection.";
                        break;
                    case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                        message += "ERROR_SPEECH_TIMEOUT - Please try again.";
                        break;
                }

                onResult(false, "", true, message);
            }

            @Override
            public void onResults(Bundle bundle) {
                // listen asks for at most one result, so index 0 is the only hypothesis this code
                // reads.
                ArrayList<String> speech = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

                // A null or empty list produces no callback, so the caller hears nothing for that
                // attempt.
                if (speech != null && speech.size() > 0) {
                    // isSpeechDetected is false when the recognizer returned an empty string, even
                    // though hasError is also false.
                    onResult(!speech.get(0).isEmpty(), speech.get(0), false, "");
                }
            }

            @Override
            public void onPartialResults(Bundle bundle) {

            }

            @Override
            public void onEvent(int i, Bundle bundle) {

            }
        });
    }

    /**
     * Single exit for every outcome; the null check lets the helper run with no listener set.
     */
    private void onResult(boolean isSpeechDetected, String speech, boolean hasError, String error){
        if(mOnResultListener != null) {
            mOnResultListener.onResult(isSpeechDetected, speech, hasError, error);
        }
    }

    public void listen(String languageCode){
        // Without a recognition service, the failure goes through the normal callback and
        // listening is never started.
        if(!SpeechRecognizer.isRecognitionAvailable(mContext)) {
            onResult(false, "", true,"You need to install Google Voice Search to use speech recognizer feature.");
            return;
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, "voice.recognition.test");
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, languageCode);
        // One hypothesis is enough because onResults reads only the first entry.
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);

        // Returns at once; the outcome arrives later in the listener registered in the
        // constructor.
        mSpeechRecognizer.startListening(intent);
    }

    public void stop(){
        // Ends audio capture; speech captured so far can still arrive through onResults or
        // onError.
        mSpeechRecognizer.stopListening();
    }

    /**
     * Releases the recognizer and its service connection; the helper is not used afterwards.
     */
    public void destroy(){
        mSpeechRecognizer.destroy();
    }
}
