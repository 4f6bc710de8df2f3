/*
 * Robolectric tests of the lookup layer with no screen involved. They cover SearchTermHelper's
 * folding of case and Turkish letters, and the agreement between the header asset files,
 * FileNameHelper and DatabaseHelper for every stored word in both directions. They also cover
 * DatabaseHelper's prefix matches and near-miss suggestions. Lookups take a from and a to
 * Language, built once from the codes en and tr.
 */
package com.bratenix.dictionarylibrary.Dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bratenix.dictionarylibrary.Classes.Language;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The rules lookups rest on: search terms, header files, similars and suggestions. */
@RunWith(RobolectricTestRunner.class)
public class DictionaryRulesTest {

    private final Context mContext = RuntimeEnvironment.getApplication();
    private final Language en = Language.getAsLanguage("en");
    private final Language tr = Language.getAsLanguage("tr");

    /**
     * Reduces headers to their words so results compare with plain string lists.
     */
    private static List<String> words(List<WordHeader> headers) {
        List<String> words = new ArrayList<>();
        for (WordHeader header : headers)
            words.add(header.getWord());
        return words;
    }

    @Test
    public void searchTermFoldsTurkishLettersAndCase() {
        assertEquals("apple", SearchTermHelper.SearchTerm("APPLE"));
        // Lowercasing and folding together: dotted İ and dotless ı both become i, and ç, ş, ğ and
        // ü lose their marks.
        assertEquals("cicek", SearchTermHelper.SearchTerm("Çiçek"));
        assertEquals("isik", SearchTermHelper.SearchTerm("IŞIK"));
        assertEquals("isik", SearchTermHelper.SearchTerm("ışık"));
        assertEquals("iyi", SearchTermHelper.SearchTerm("İyi"));
        assertEquals("gunes", SearchTermHelper.SearchTerm("Güneş"));
        assertEquals("sogan", SearchTermHelper.SearchTerm("soğan"));
        // so any spelling of a Turkish word finds it
        assertEquals("çiçek", DatabaseHelper.getWordHeader(mContext, "CICEK", tr, en).getWord());
        assertEquals("ışık", DatabaseHelper.getWordContent(mContext, "Işık", tr, en).getHeader().getWord());
    }

    /** Every header line lies in the file FileNameHelper names for its search term; its word and samples are found. */
    @Test
    public void everyStoredWordIsFoundInTheFileFileNameHelperNames() throws Exception {
        int count = 0;
        for (Language[] pair : new Language[][]{{en, tr}, {tr, en}}) {
            // The folder name ends with a separator, as folder + file shows, and list is given it
            // without that last character.
            String folder = FileNameHelper.getHeadersFolder(pair[0].getCode(), pair[1].getCode());
            for (String file : mContext.getAssets().list(folder.substring(0, folder.length() - 1))) {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                        mContext.getAssets().open(folder + file), StandardCharsets.UTF_8))) {
                    // count grows after each line's body, so it ends as the number of lines
                    // checked across all files.
                    for (String line; (line = reader.readLine()) != null; count++) {
                        WordHeader header = new WordHeader(line, pair[0], pair[1]);
                        // The stored search term must equal the folded word, so a header with a
                        // term that no longer matches its word fails here.
                        assertEquals(line, SearchTermHelper.SearchTerm(header.getWord()), header.getSearchTerm());
                        // Given the term and the source language, FileNameHelper must name the
                        // file the line was read from; otherwise a lookup would open a different
                        // file.
                        assertEquals(line, file, FileNameHelper.getFileName(header.getSearchTerm(), pair[0].getCode()));
                        WordContent content = DatabaseHelper.getWordContent(mContext, header.getWord(), pair[0], pair[1]);
                        assertNotNull(line, content);
                        // The first meaning group must hold at least one word.
                        assertTrue(line, content.getMeanings()[0].getWords().length > 0);
                        if (content.getSamples() != null)
                            for (int id : content.getSamples())
                                assertNotNull(line + " sample " + id, DatabaseHelper.getSentence(mContext, pair[0].getCode(), id));
                    }
                }
            }
        }
        // Guards against an empty or wrongly named folder, where the loops would run zero times
        // and pass.
        assertTrue(count >= 80);
    }

    @Test
    public void similarsMatchThePrefixAndSuggestionsAreNearMisses() {
        List<String> similars = words(DatabaseHelper.getSimilars(mContext, "ap", en, tr));
        assertTrue(similars.toString(), similars.containsAll(List.of("apartment", "appear", "apple", "apply")));
        for (String word : similars)
            assertTrue(word, word.startsWith("ap"));
        // seh finds şehir, so prefixes are matched on folded terms.
        assertEquals(List.of("şehir"), words(DatabaseHelper.getSimilars(mContext, "seh", tr, en)));
        // No prefix match gives an empty list, while getWordHeaders below returns null when it has
        // nothing.
        assertTrue(DatabaseHelper.getSimilars(mContext, "zq", en, tr).isEmpty());

        // one edit away, the closest first; two edits are allowed only for words over four letters
        assertEquals("apple", DatabaseHelper.getWordHeaders(mContext, "aple", en, tr).get(0).getWord());
        assertEquals("apple", DatabaseHelper.getWordHeaders(mContext, "appple", en, tr).get(0).getWord());
        // Two swapped letters still find apple, possibly among other candidates.
        assertTrue(words(DatabaseHelper.getWordHeaders(mContext, "aplpe", en, tr)).contains("apple"));
        assertNull(DatabaseHelper.getWordHeaders(mContext, "stz", tr, en)); // su and süt are two edits away
        assertTrue(words(DatabaseHelper.getWordHeaders(mContext, "sux", tr, en)).containsAll(List.of("su", "süt")));
        assertNull(DatabaseHelper.getWordHeaders(mContext, "zzzzzz", en, tr));
        // not found in one direction, found in the other: the other-language link's header
        assertNull(DatabaseHelper.getWordHeader(mContext, "su", en, tr));
        assertEquals("su", DatabaseHelper.getWordHeader(mContext, "su", tr, en).getWord());
    }
}
