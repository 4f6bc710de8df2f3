/*
 * The three marks that getState of MixedQuestion and SpeakQuestion returns.
 */
package com.bratenix.dictionarylibrary.Test;

/**
 * The mark of a question: not answered yet, answered right, or answered wrong.
 */
public enum QuestionStates {
    Empty,
    Right,
    Wrong
}
