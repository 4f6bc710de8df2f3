/*
 * Builds and grades one speaking question. getSpeakQuestions turns each TrainingItem into a
 * question, choosing the foreign side by langCode1. The caller stores the recognised text with
 * setAnswer, and getState compares it with the question word.
 */
package com.bratenix.dictionarylibrary.SpeakTest;

import com.bratenix.dictionarylibrary.Test.QuestionStates;
import com.bratenix.dictionarylibrary.Training.TrainingItem;

import java.util.ArrayList;
import java.util.Locale;

/**
 * One speaking question: the foreign word to say, its native meaning, and the recognised answer.
 */
public class SpeakQuestion {
    private final String mQuestion;
    private final String mMeaning;
    private final Locale mLocale;
    private String mAnswer;

    public SpeakQuestion(String question, String meaning, String foreignLanguageCode) {
        mQuestion = question;
        mMeaning = meaning;
        // The locale is used only for lowercasing in getState.
        mLocale = new Locale(foreignLanguageCode);
    }

    public static ArrayList<SpeakQuestion> getSpeakQuestions(ArrayList<TrainingItem> items, String foreignLanguageCode) {
        ArrayList<SpeakQuestion> questions = new ArrayList<>();
        for (TrainingItem item : items) {
            // When langCode1 is not the foreign code, word2 is taken as the foreign word without
            // checking langCode2.
            if (foreignLanguageCode.equals(item.getLangCode1()))
                questions.add(new SpeakQuestion(item.getWord1(), item.getWord2(), foreignLanguageCode));
            else
                questions.add(new SpeakQuestion(item.getWord2(), item.getWord1(), foreignLanguageCode));
        }
        return questions;
    }

    public String getQuestion() {
        return mQuestion;
    }

    public String getMeaning() {
        return mMeaning;
    }

    public String getAnswer() {
        return mAnswer;
    }

    public void setAnswer(String answer) {
        mAnswer = answer;
    }

    /**
     * Right when the recognised text is the question, ignoring case and surrounding spaces:
     * "Apple " answers "apple".
     */
    public QuestionStates getState() {
        if (mAnswer == null || mAnswer.trim().isEmpty())
            return QuestionStates.Empty;

        // Only the answer is trimmed. Both sides are lowercased with the foreign locale, so with
        // "tr" an 'I' becomes dotless 'ı' on both sides alike.
        return mAnswer.trim().toLowerCase(mLocale).equals(mQuestion.toLowerCase(mLocale)) ? QuestionStates.Right : QuestionStates.Wrong;
    }
}
