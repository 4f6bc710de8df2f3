/*
 * Holds one alignment prompt and the player's answer and grades it: a null or empty answer is
 * Empty, an answer equal to the prompt by case-sensitive equals is Right, anything else is Wrong.
 */
package com.bratenix.dictionarylibrary.AlignGame;

import com.bratenix.dictionarylibrary.Test.QuestionStates;

class AlignQuestion {
    private String mQuestion;
    private String mAnswer;
    public AlignQuestion(String question){
        this.mQuestion = question;
    }

    public String getQuestion(){
        return this.mQuestion;
    }

    public String getAnswer(){
        return this.mAnswer;
    }

    public void setAnswer(String answer){
        this.mAnswer = answer;
    }

    public QuestionStates getState(){
        if(mAnswer == null || mAnswer.isEmpty())
            return QuestionStates.Empty;

        if(mQuestion.equals(mAnswer)){
            return QuestionStates.Right;
        }
        return  QuestionStates.Wrong;
    }
}
