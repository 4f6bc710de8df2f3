/*
 * Turns the service's JSON text into a Translate, keeps only the non-empty translations and
 * returns null when none remain.
 */
package com.bratenix.dictionarylibrary.Translator;

import com.bratenix.dictionarylibrary.Classes.Language;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the translation service's answer: {"from":"en","to":"tr","text":"...","translations":["..."]}.
 */
public class JsonHelper {

    /**
     * Returns the text and its translations for the given pair, or null when the answer holds no
     * translation.
     */
    public static Translate readTranslate(String json, Language from, Language to) throws JSONException {
        if (json == null) return null;
        // Text that is not a JSON object throws JSONException to the caller instead of returning
        // null.
        JSONObject obj = new JSONObject(json);
        JSONArray array = obj.optJSONArray("translations");
        if (array == null) return null;
        ArrayList<String> translations = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // Empty entries are dropped: ["", "merhaba"] gives a one-item list, and ["", ""] ends
            // in null at the isEmpty check below.
            String s = array.optString(i, "");
            if (!s.isEmpty()) translations.add(s);
        }
        if (translations.isEmpty()) return null;
        // A missing "text" key gives an empty source sentence; the language pair comes from the
        // arguments, not from the JSON's "from" and "to".
        return new Translate(obj.optString("text", ""), translations, from, to);
    }
}
