/*
 * Builds and grades one fill-in-the-letters question. The constructor picks the blank positions
 * and the shuffled letter pool, and getQuestions makes one question per TrainingItem. The caller
 * stores the writing box text with setAnswer, and getTypedChars, isAnswered and getState then read
 * it. The dynamics list and the letter list always have the same length. Both are returned
 * directly, so changes made through the getters alter the question.
 */
package com.bratenix.dictionarylibrary.MixedGame;

import com.bratenix.dictionarylibrary.Test.QuestionStates;
import com.bratenix.dictionarylibrary.Training.TrainingItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * One mixed-letters question: the foreign word with some of its letters left blank (the dynamic
 * positions), and those letters shuffled for the letter buttons. The answer is the text of the
 * writing box, a zero char for every blank cell still empty.
 */
public class MixedQuestion {
    /**
     * One shared generator serves both the hint removal and the shuffle for every question.
     */
    private static final Random rnd = new Random();

    private final String mWord;
    private final String mMeaning;
    private final ArrayList<Integer> mDynamics = new ArrayList<>();
    private final ArrayList<Character> mLetters = new ArrayList<>();
    private String mAnswer;

    public MixedQuestion(String word, String meaning) {
        mWord = word;
        mMeaning = meaning;

        // Spaces are never blanks, so the gap in a two-word phrase stays visible. A word of zero
        // or one letter loses no position to hints, since (0-1)/3 and (1-1)/3 are both 0 in Java
        // integer division.
        for (int i = 0; i < word.length(); i++) {
            if (word.charAt(i) != ' ')
                mDynamics.add(i);
        }
        // About a third of the letters stay shown as hints: "elephant" shows 2 of its 8, "apple"
        // 1, "cat" none.
        for (int hints = (mDynamics.size() - 1) / 3; hints > 0; hints--)
            mDynamics.remove(rnd.nextInt(mDynamics.size()));

        // Removing by index keeps the remaining positions ascending, so the letters are gathered
        // in word order before the shuffle.
        for (int i : mDynamics)
            mLetters.add(word.charAt(i));
        Collections.shuffle(mLetters, rnd);
    }

    public static ArrayList<MixedQuestion> getQuestions(ArrayList<TrainingItem> items, String foreignLanguageCode) {
        ArrayList<MixedQuestion> questions = new ArrayList<>();
        for (TrainingItem item : items) {
            // When langCode1 is not the foreign code, word2 is taken as the foreign word without
            // checking langCode2.
            if (foreignLanguageCode.equals(item.getLangCode1()))
                questions.add(new MixedQuestion(item.getWord1(), item.getWord2()));
            else
                questions.add(new MixedQuestion(item.getWord2(), item.getWord1()));
        }
        return questions;
    }

    public String getWord() {
        return mWord;
    }

    public String getMeaning() {
        return mMeaning;
    }

    /**
     * The positions of the word the user must fill.
     */
    public ArrayList<Integer> getDynamics() {
        return mDynamics;
    }

    /**
     * The letters of the blank positions, shuffled once when the question is made.
     */
    public ArrayList<Character> getLetters() {
        return mLetters;
    }

    public String getAnswer() {
        return mAnswer;
    }

    public void setAnswer(String answer) {
        mAnswer = answer;
    }

    /**
     * A new list of the letters typed into the blank positions, empty cells left out.
     */
    public ArrayList<Character> getTypedChars() {
        ArrayList<Character> typed = new ArrayList<>();
        for (int i : mDynamics) {
            // The answer is indexed by word position, so only the blank positions are read. A null
            // answer, or one shorter than the position, counts as empty there.
            if (mAnswer != null && i < mAnswer.length() && mAnswer.charAt(i) != 0)
                typed.add(mAnswer.charAt(i));
        }
        return typed;
    }

    public boolean isAnswered() {
        return !getTypedChars().isEmpty();
    }

    public QuestionStates getState() {
        if (!isAnswered())
            return QuestionStates.Empty;

        // Right needs the whole answer to equal the word. A partly filled answer still holds a
        // zero char in some blank, so it is Wrong, not Empty.
        return mWord.equals(mAnswer) ? QuestionStates.Right : QuestionStates.Wrong;
    }
}
