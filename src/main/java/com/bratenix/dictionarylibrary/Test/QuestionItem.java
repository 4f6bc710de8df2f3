/*
 * Holds one multiple-choice question: the prompt, its right answer, the wrong answers and the
 * answer the user picked. The constructor picks a random slot from 0 to 4 for the right answer.
 * getState compares the stored pick with the right answer to report unanswered, right or wrong.
 */
package com.bratenix.dictionarylibrary.Test;

import java.util.Random;

public class QuestionItem {
    /**
     * Shared by all instances; nextInt(5) returns a slot from 0 to 4 inclusive.
     */
    private static Random rnd = new Random();
    private String mQuestion;
    private String mRightAnswer;
    private int mRightAnswerIndex;
    private String[] mWrongAnswers;
    private String mUserAnswer;

    public String getQuestion() { return mQuestion; }

    public String getRightAnswer() {
        return mRightAnswer;
    }

    public String[] getWrongAnswers() {
        return mWrongAnswers;
    }

    public void setWrongAnswers(String[] wrongAnswers) {
        this.mWrongAnswers = wrongAnswers;
    }

    public String getUserAnswer() {
        return mUserAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.mUserAnswer = userAnswer;
    }

    public QuestionStates getState() {
        // Both null and an empty string count as unanswered.
        if(mUserAnswer == null || mUserAnswer.isEmpty())
            return QuestionStates.Empty;

        // Exact, case-sensitive string comparison against the right answer.
        return mUserAnswer.equals(mRightAnswer) ? QuestionStates.Right : QuestionStates.Wrong;
    }

    public int getRightAnswerIndex() { return mRightAnswerIndex; }

    public QuestionItem(String question, String rightAnswer, String[] wrongAnswers){
        this.mQuestion = question;
        this.mRightAnswer = rightAnswer;
        // The slot is fixed for the object's lifetime, so the right answer keeps its position each
        // time the question is shown again.
        this.mRightAnswerIndex = rnd.nextInt(5);
        this.mWrongAnswers = wrongAnswers;
    }
}
