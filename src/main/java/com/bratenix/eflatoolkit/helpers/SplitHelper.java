/*
 * Splits a string on a single character without regex; String.split, by contrast, drops trailing
 * empty fields.
 */
package com.bratenix.eflatoolkit.helpers;

import java.util.ArrayList;

public final class SplitHelper
{
    private SplitHelper()
    {
    }

    /**
     * Splits on every separator and keeps empty fields, trailing ones too: "a||b|" gives
     * "a", "", "b", "".
     */
    public static String[] split(String text, char separator)
    {
        ArrayList<String> parts = new ArrayList<>();
        int start = 0;
        for (int i = 0; i < text.length(); i++)
        {
            if (text.charAt(i) == separator)
            {
                parts.add(text.substring(start, i));
                start = i + 1;
            }
        }
        // The last field is added after the loop, so an empty text gives one empty field, and a
        // text with no separator gives itself.
        parts.add(text.substring(start));
        return parts.toArray(new String[0]);
    }
}
