/*
 * Copies a string into a list of boxed chars, one entry per UTF-16 code unit, in string order.
 */
package com.bratenix.dictionarylibrary.Classes;

import java.util.ArrayList;

/**
 * The characters of a string, in order.
 */
public class StringCharacterList extends ArrayList<Character> {

    public StringCharacterList(String text) {
        // Presized to the text length, so the adds below never grow the backing array.
        super(text.length());
        for (int i = 0; i < text.length(); i++)
            add(text.charAt(i));
    }
}
