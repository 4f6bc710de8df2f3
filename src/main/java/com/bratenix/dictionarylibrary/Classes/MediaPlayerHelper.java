/*
 * Speaks text through one TextToSpeech engine kept in a static field. The engine is built ahead of
 * time by install(Context, Locale), or lazily by speak(View, ...), which speaks the pending text
 * once init succeeds. Both public speak overloads set the language first, retry the codes "no" and
 * "tl" as "nb" and "fil", and then pick the API 21 or older speak call. The View overload reports
 * problems in dialogs, while speak(String, Locale) returns a MediaPlayerResult and never creates
 * the engine.
 */
package com.bratenix.dictionarylibrary.Classes;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;

import com.bratenix.eflatoolkit.dialog.MessageDialog;
import com.bratenix.eflatoolkit.helpers.Settings;

import java.util.Locale;

public final class MediaPlayerHelper {
    /**
     * Shared by all calls, and null until an install starts or after an init fails. isInstalled
     * checks only this field, not whether init has finished.
     */
    private static TextToSpeech tts;

    /**
     * Matched exactly and case-sensitively against Locale.getLanguage(). Inside this class,
     * isSupported only chooses the wording of the not-supported dialog.
     */
    private static final String[] supporteds = {
        "bn",
        "cs",
        "da",
        "de",
        "el",
        "en",
        "es",
        "et",
        "fi",
        "fr",
        "hi",
        "hu",
        "id",
        "it",
        "ja",
        "km",
        "ko",
        "ne",
        "nl",
        "no",
        "pl",
        "pt",
        "ro",
        "ru",
        "si",
        "sk",
        "sv",
        "th",
        "tl",
        "tr",
        "uk",
        "vi",
        "zh"
    };

    public static boolean isSupported(String isoCode){
        for (String item: supporteds) {
            if(item.equals(isoCode)) return true;
        }
        return false;
    }

    public static boolean isInstalled(){
        return tts != null;
    }

    /**
     * On first use this only starts the engine, and onInit re-enters this method with the same
     * arguments. After that, the language result picks a dialog, an alternate-code retry or the
     * actual speak call.
     */
    public static void speak(View view, String text, Locale lang){
        if(tts == null){
            install(view, text, lang);
        }else {
            final int langResult = tts.setLanguage(lang);

            if (langResult == TextToSpeech.LANG_MISSING_DATA) {
                MessageDialog.display(view, "MISSING DATA", "Please install the language data or connect to the internet. Language: " + lang.getDisplayName());
            } else if(langResult == TextToSpeech.LANG_NOT_SUPPORTED) {
                //retry with alternative codes for some languages
                if("no".equals(lang.getLanguage())){
                    // For example, "no" retries as "nb". If that is also unsupported, "nb" matches
                    // neither alternate, so the recursion ends in the dialog branch.
                    speak(view, text, new Locale("nb"));
                }else if("tl".equals(lang.getLanguage())){
                    speak(view, text, new Locale("fil"));
                }else {
                    // A listed code means the current engine lacks it, so the message names the
                    // default engine and suggests another one. An unlisted code gets a plain
                    // not-supported message.
                    String message = isSupported(lang.getLanguage()) ?
                            tts.getDefaultEngine() + " TTS engine is not supported " + lang.getDisplayName(new Locale("en")) + " language. Please go to Play Store and install Google Text-to-Speech application." :
                            "This language is not supported. Language: " + lang.getDisplayName();

                    MessageDialog.display(view, "LANG_NOT_SUPPORTED", message);
                }
            }else{

                // Uses the four-argument speak on API 21 and above and the older three-argument
                // form below it. Both use QUEUE_FLUSH, which drops any queued speech.
                if(Build.VERSION.SDK_INT >= 21)
                    speak(text);
                else
                    speakOld(text);
            }
        }
    }

    public enum MediaPlayerResult {
        NOT_INSTALL,
        SUCCESS,
        LANG_MISSING_DATA,
        LANG_NOT_SUPPORTED
    }

    /**
     * Callers must install first: with no engine this returns NOT_INSTALL at once. An unsupported
     * "no" or "tl" is retried as "nb" or "fil", and the retry's result is returned.
     */
    public static MediaPlayerResult speak(String text, Locale lang){
        if(tts == null){
            return MediaPlayerResult.NOT_INSTALL;
        } else {
                final int langResult = tts.setLanguage(lang);

                if (langResult == TextToSpeech.LANG_MISSING_DATA) {
                   return MediaPlayerResult.LANG_MISSING_DATA;
                } else if(langResult == TextToSpeech.LANG_NOT_SUPPORTED) {
                    //retry with alternative codes for some languages
                    if("no".equals(lang.getLanguage())){

                        return speak(text, new Locale("nb"));

                    }else if("tl".equals(lang.getLanguage())) {
                        return speak(text, new Locale("fil"));
                    }else{
                        return MediaPlayerResult.LANG_NOT_SUPPORTED;
                    }
                }else{

                    if(Build.VERSION.SDK_INT >= 21)
                        speak(text);
                    else
                        speakOld(text);

                    // SUCCESS only means the speak request was issued; the return value of
                    // tts.speak is not checked.
                    return MediaPlayerResult.SUCCESS;
                }

            }
    }

    private static void speakOld(String text) {
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    @TargetApi(21)
    private static void speak(String text) {
        if (Build.VERSION.SDK_INT >= 21) {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
        }
    }

    private static void install(final View view, final String text, final Locale lang){
        if(tts == null){
            // Engine startup is asynchronous. Rate and pitch are applied first, then the pending
            // text is spoken from onInit. The static engine holds the application context, not
            // the screen's.
            tts = new TextToSpeech(view.getContext().getApplicationContext(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS) {
                        tts.setSpeechRate(Settings.getSpeechRate());
                        tts.setPitch(Settings.getSpeechPitch());
                        // Going back through speak(View, ...) sets the language and handles
                        // missing data or unsupported codes before anything is spoken.
                        speak(view, text, lang);
                    }else{
                        // As in install(Context, Locale): a later speak builds a new engine.
                        tts = null;
                        MessageDialog.display(view, "TextToSpeech Error!", "TextToSpeech service cannot usable.");
                    }
                }
            });
        }
    };

    /**
     * Starts the engine early with a default language and does nothing if an engine already
     * exists. Constructor exceptions are logged, not thrown, and a failed init only clears tts,
     * without any dialog.
     */
    public static void install(Context context, final Locale defaultLang){
        try{
            if(tts == null){
                tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        if (status == TextToSpeech.SUCCESS) {
                            tts.setSpeechRate(Settings.getSpeechRate());
                            tts.setPitch(Settings.getSpeechPitch());
                            tts.setLanguage(defaultLang);
                        }else{
                            tts = null;
                        }
                    }
                });
            }
        }catch(Exception ex){
            Log.e("MediaPlayerHelper", "install: ", ex);
        }
    }

    /**
     * This and updateSpeechPitch apply the current Settings value to a live engine. With no
     * engine, onInit applies the value when an install completes.
     */
    public static void updateSpeechRate(){
        if(tts != null){
            tts.setSpeechRate(Settings.getSpeechRate());
        }

    }

    public static void updateSpeechPitch(){
        if(tts != null){
            tts.setPitch(Settings.getSpeechPitch());
        }
    }
}
