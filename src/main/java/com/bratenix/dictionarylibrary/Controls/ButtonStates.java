/*
 * The five actions a ButtonsPanel button can carry as its tag and report on click.
 */
package com.bratenix.dictionarylibrary.Controls;

/**
 * The action of a ButtonsPanel button, handed to OnButtonClickListener.
 */
public enum ButtonStates {
    Copy,
    Spech,
    Share,
    Translate,
    Detail
}
