/*
 * Answers every dictionary query by reading asset text files fresh on each call; nothing is cached
 * between calls. A word first becomes a search term, FileNameHelper maps that term to one header
 * file, and the matching header points to a content file whose lines for the header's word id give
 * meanings, sample ids and synonyms. Suggestions, prefix matches and random picks all scan the
 * same header files. Missing files read as empty, so most lookups end in null or an empty list
 * rather than an exception, although a line without the expected fields can still throw while it
 * is parsed.
 */
package com.bratenix.dictionarylibrary.Dictionary;

import android.content.Context;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.IrregularVerbs.IrregularVerb;
import com.bratenix.dictionarylibrary.Phrases.Phrase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

/**
 * Reads the dictionary from plain UTF-8 asset files under Database/, at the paths FileNameHelper
 * gives, one item a line, fields separated by '|':
 * - headers, {from}{to}/Headers/{FileNameHelper.getFileName(searchTerm, from)}, sorted by search
 *   term: "searchTerm|word|wordId|contentFileName", e.g. "apple|apple|1|c0";
 * - contents, {from}{to}/Contents/{contentFileName}.mer, lines that start with the word id:
 *   "1|m|noun|elma:85|elma ağacı:10" a meaning: word type, then words with their percent;
 *   "1|s|1|2|3" the ids of the word's sample sentences, in Samples/{from}/;
 *   "1|y|noun|synonym|synonym" synonyms of the word, in its own language, for one word type;
 * - samples, Samples/{language}/{FileNameHelper.getSampleFileName(id)}: "id|sentence";
 * - phrases, Phrases/{language}.mer: "sentence|meaning|meaning", meanings in the other language;
 * - irregular verbs, irve.mer: "base|past simple|past participle|present participle|3rd person|meaning";
 * - phrasal verbs, phve.mer (read by PhrasalPagePanel): "phrasal verb|meaning".
 */
public class DatabaseHelper {

    /**
     * Shared by the random pickers below.
     */
    private static final Random mRnd = new Random();

    /**
     * The non-empty lines of an asset file; none when the file does not exist.
     */
    private static ArrayList<String> readLines(Context context, String path) {
        ArrayList<String> lines = new ArrayList<>();
        // The try-with-resources block closes the asset stream even when reading fails partway.
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(path), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null)
                if (!line.isEmpty()) lines.add(line);
        } catch (IOException e) {
            // A missing file holds no words.
        }
        return lines;
    }

    /**
     * Every header of the file in which searchTerm, and so every word starting with its first two
     * letters, is stored.
     */
    private static ArrayList<WordHeader> readHeaders(Context context, String searchTerm, Language from, Language to) {
        ArrayList<WordHeader> headers = new ArrayList<>();
        // The search term picks the file, so only words that map to the same file are read.
        for (String line : readLines(context, FileNameHelper.getHeaderFilePath(from.getCode(), to.getCode(),
                FileNameHelper.getFileName(searchTerm, from.getCode()))))
            headers.add(new WordHeader(line, from, to));
        return headers;
    }

    /**
     * The header with the word's search term, preferring one spelled exactly as word; null when
     * there is none.
     */
    public static WordHeader getWordHeader(Context context, String word, Language from, Language to) {
        String searchTerm = SearchTermHelper.SearchTerm(word);
        WordHeader found = null;
        // With word "Apple" and term "apple", a header for "apple" is remembered but the loop
        // keeps looking, and returns at once if it reaches a header spelled "Apple".
        for (WordHeader header : readHeaders(context, searchTerm, from, to)) {
            if (header.getSearchTerm().equals(searchTerm)) {
                if (header.getWord().equals(word)) return header;
                if (found == null) found = header;
            }
        }
        return found;
    }

    /**
     * Null when the word is not in the dictionary of this direction.
     */
    public static WordContent getWordContent(Context context, String word, Language from, Language to) {
        WordHeader header = getWordHeader(context, word, from, to);
        return header == null ? null : getWordContent(context, header);
    }

    /**
     * The header's content lines, split at '|'.
     */
    private static ArrayList<String[]> readContent(Context context, WordHeader header) {
        ArrayList<String[]> items = new ArrayList<>();
        // The trailing '|' stops id 1 from matching lines of id 12, which begin "12|".
        String prefix = header.getWordID() + "|";
        for (String line : readLines(context, FileNameHelper.getContentFilePath(header.getFromLanguage().getCode(),
                header.getToLanguage().getCode(), header.getFileName())))
            if (line.startsWith(prefix)) items.add(line.split("\\|"));
        return items;
    }

    /**
     * Samples and synonyms are null when the word has none; the result is null when it has no
     * meaning.
     */
    public static WordContent getWordContent(Context context, WordHeader header) {
        ArrayList<Meaning> meanings = new ArrayList<>();
        ArrayList<String> synonyms = new ArrayList<>();
        int[] samples = null;
        for (String[] item : readContent(context, header)) {
            // Field 1 picks the kind of line and field 2 its first value, which is the word type
            // for meanings and synonyms.
            if (item[1].equals("m")) {
                MeaningWord[] words = new MeaningWord[item.length - 3];
                for (int i = 3; i < item.length; i++) {
                    // lastIndexOf keeps any colon inside the meaning: "elma:85" gives "elma" and
                    // 85, and "a:b:10" gives "a:b" and 10.
                    int colon = item[i].lastIndexOf(':');
                    words[i - 3] = new MeaningWord(item[i].substring(0, colon), Integer.parseInt(item[i].substring(colon + 1)));
                }
                meanings.add(new Meaning(item[2], words));
            } else if (item[1].equals("s")) {
                // A second "s" line replaces the first rather than adding to it.
                samples = new int[item.length - 2];
                for (int i = 2; i < item.length; i++)
                    samples[i - 2] = Integer.parseInt(item[i]);
            } else if (item[1].equals("y")) {
                // Synonyms from every word type are merged into one list here; getSynonymous
                // filters by type instead.
                synonyms.addAll(Arrays.asList(item).subList(3, item.length));
            }
        }
        // Samples or synonyms alone do not make a word content.
        if (meanings.isEmpty()) return null;

        WordContent content = new WordContent();
        content.setHeader(header);
        content.setMeanings(meanings.toArray(new Meaning[0]));
        content.setSamples(samples);
        content.setSynonymouses(synonyms.isEmpty() ? null : synonyms.toArray(new String[0]));
        return content;
    }

    /**
     * Suggestions for a word that was not found: the headers of its header file whose search term
     * is at most one edit away (two for words longer than four letters), closest first; null when
     * there are none.
     */
    public static ArrayList<WordHeader> getWordHeaders(Context context, String word, Language from, Language to) {
        String searchTerm = SearchTermHelper.SearchTerm(word);
        // "apple", with 5 letters, allows 2 edits; "cat" allows 1.
        int maxDistance = searchTerm.length() > 4 ? 2 : 1;
        ArrayList<WordHeader> headers = new ArrayList<>();
        for (WordHeader header : readHeaders(context, searchTerm, from, to))
            if (distance(searchTerm, header.getSearchTerm()) <= maxDistance) headers.add(header);
        if (headers.isEmpty()) return null;

        // Collections.sort is stable, so equally close headers keep their file order; distances
        // are recomputed on every comparison.
        Collections.sort(headers, (h1, h2) -> distance(searchTerm, h1.getSearchTerm()) - distance(searchTerm, h2.getSearchTerm()));
        return headers;
    }

    /**
     * Levenshtein distance: the fewest inserted, deleted or replaced characters that turn a into b.
     */
    private static int distance(String a, String b) {
        // Keeps a single row of the edit-distance table, updated in place. For example, "cat" and
        // "cart" give 1 (one insertion).
        int[] row = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) row[j] = j;
        for (int i = 1; i <= a.length(); i++) {
            // diagonal holds the previous row's value at j - 1, which the in-place update is about
            // to overwrite.
            int diagonal = row[0];
            row[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int above = row[j];
                // row[j] still holds the value above (a deletion) and row[j - 1] the new value to
                // the left (an insertion); the diagonal plus 0 or 1 covers a match or a
                // replacement.
                row[j] = Math.min(Math.min(row[j] + 1, row[j - 1] + 1),
                        diagonal + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1));
                diagonal = above;
            }
        }
        return row[b.length()];
    }

    /**
     * The headers whose search term starts with searchTerm, in file order; empty when none.
     */
    public static ArrayList<WordHeader> getSimilars(Context context, String searchTerm, Language from, Language to) {
        ArrayList<WordHeader> similars = new ArrayList<>();
        // Only the header file for searchTerm is read, so every match must lie in that same file.
        for (WordHeader header : readHeaders(context, searchTerm, from, to))
            if (header.getSearchTerm().startsWith(searchTerm)) similars.add(header);
        return similars;
    }

    /**
     * Null when the language has no sample with this id.
     */
    public static SampleSentence getSentence(Context context, String languageCode, int sampleNumber) {
        String prefix = sampleNumber + "|";
        for (String line : readLines(context, FileNameHelper.getSampleFilePath(languageCode, sampleNumber)))
            if (line.startsWith(prefix)) return new SampleSentence(line.substring(prefix.length()));
        return null;
    }

    /**
     * The synonyms of word, a word of language from, for one word type; null when there are none.
     */
    public static String[] getSynonymous(Context context, String wordType, String word, Language from, Language to) {
        WordHeader header = getWordHeader(context, word, from, to);
        if (header == null) return null;

        ArrayList<String> synonyms = new ArrayList<>();
        for (String[] item : readContent(context, header))
            if (item[1].equals("y") && item[2].equals(wordType))
                synonyms.addAll(Arrays.asList(item).subList(3, item.length));
        return synonyms.isEmpty() ? null : synonyms.toArray(new String[0]);
    }

    /**
     * A random English to Turkish word: a random line of a random header file, or of the next
     * file after it that holds words.
     */
    public static WordContent getRandomWordContent(Context context) {
        String fileName = FileNameHelper.getRandomFileName();
        // At most engChars.size() * 8 files are tried; if all of them are empty, the result is
        // null.
        for (int i = 0; i < FileNameHelper.engChars.size() * 8; i++) {
            // Always reads the English to Turkish headers, whatever languages the caller uses.
            ArrayList<String> lines = readLines(context, FileNameHelper.getHeaderFilePath("en", "tr", fileName));
            if (!lines.isEmpty())
                return getWordContent(context, new WordHeader(lines.get(mRnd.nextInt(lines.size())),
                        Language.getAsLanguage("en"), Language.getAsLanguage("tr")));
            fileName = FileNameHelper.getNextFileName(fileName);
        }
        return null;
    }

    /**
     * A random phrase of one of the languages; null when it has none.
     */
    public static Phrase getRandomPhrase(Context context, String[] languageCodes) {
        // A language is chosen uniformly first and then a phrase within it, so a language with few
        // phrases gives each of them a higher chance.
        ArrayList<Phrase> phrases = getPhrases(context, languageCodes[mRnd.nextInt(languageCodes.length)]);
        return phrases.isEmpty() ? null : phrases.get(mRnd.nextInt(phrases.size()));
    }

    public static ArrayList<Phrase> getPhrases(Context context, String languageCode) {
        ArrayList<Phrase> phrases = new ArrayList<>();
        for (String line : readLines(context, "Database/Phrases/" + languageCode + ".mer"))
            phrases.add(new Phrase(line));
        return phrases;
    }

    /**
     * A phrase of language from as a word content with one "phrase" meaning holding its meanings;
     * null when there is no such phrase.
     */
    public static WordContent getPhraseAsContent(Context context, String sentence, Language from, Language to) {
        // Only an exact sentence match counts, and the first match in the file wins.
        for (Phrase phrase : getPhrases(context, from.getCode())) {
            if (phrase.getSentence().equals(sentence)) {
                MeaningWord[] words = new MeaningWord[phrase.getMeanings().length];
                for (int i = 0; i < words.length; i++)
                    words[i] = new MeaningWord(phrase.getMeanings()[i], 0);

                WordContent content = new WordContent();
                content.setHeader(WordHeader.getFromPhrase(sentence, from, to));
                content.setMeanings(new Meaning[]{new Meaning("phrase", words)});
                return content;
            }
        }
        return null;
    }

    public static ArrayList<IrregularVerb> getIrregularVerbs(Context context) {
        ArrayList<IrregularVerb> verbs = new ArrayList<>();
        // Every non-empty line becomes one verb, in file order.
        for (String line : readLines(context, "Database/irve.mer"))
            verbs.add(new IrregularVerb(line));
        return verbs;
    }
}
