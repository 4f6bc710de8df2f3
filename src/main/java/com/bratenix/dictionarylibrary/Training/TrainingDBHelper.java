/*
 * Stores the user's word pairs and serves them to the training games. On the first open, onCreate
 * makes the table and seeds it from the asset. add and the static update write rows. The read
 * methods turn rows into TrainingItem objects through query and readItem. Every public call opens
 * the database, does its work and closes it again. getRandomQuestions builds multiple-choice
 * questions on top of getAllItems and getRandomItems.
 */
package com.bratenix.dictionarylibrary.Training;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.bratenix.dictionarylibrary.Test.QuestionItem;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Keeps the word list in its own SQLite database, one row per word pair. A new database is filled
 * from the asset Database/training.txt, one "word1<TAB>word2" pair a line, English as langCode1
 * and Turkish as langCode2. memorized is 1 for memorized pairs and 0 for the others.
 */
public class TrainingDBHelper extends SQLiteOpenHelper {

    private static final int database_VERSION = 1;
    private static final String database_NAME = "TrainingDB";
    private static final String table_Training = "training";

    private static final String tr_ID = "id";
    private static final String tr_LangCode1 = "langCode1";
    private static final String tr_Word1 = "word1";
    private static final String tr_LangCode2 = "langCode2";
    private static final String tr_Word2 = "word2";
    private static final String tr_Memorized = "memorized";

    /**
     * readItem uses column indices 0 to 5, which follow this order.
     */
    private static final String[] COLUMNS = {tr_ID, tr_LangCode1, tr_Word1, tr_LangCode2, tr_Word2, tr_Memorized};

    /**
     * Holds the most recently built helper; the static update goes through it.
     */
    private static TrainingDBHelper constant;

    /**
     * Needed only in onCreate, to open the seed asset.
     */
    private final Context mContext;

    public TrainingDBHelper(Context context) {
        super(context, database_NAME, null, database_VERSION);
        mContext = context;
        constant = this;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + table_Training + " ( " +
                tr_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                tr_LangCode1 + " TEXT, " +
                tr_Word1 + " TEXT, " +
                tr_LangCode2 + " TEXT, " +
                tr_Word2 + " TEXT, " +
                tr_Memorized + " INTEGER DEFAULT 0 )");

        // onCreate runs inside a transaction, so the seed rows are written at once.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                mContext.getAssets().open("Database/training.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Fields are tab-separated. A line with fewer than two fields is skipped, fields
                // after the second are ignored, and both words are trimmed.
                String[] pair = line.split("\t");
                if (pair.length < 2)
                    continue;

                TrainingItem item = new TrainingItem();
                item.setLangCode1("en");
                item.setWord1(pair[0].trim());
                item.setLangCode2("tr");
                item.setWord2(pair[1].trim());
                // Seed rows pass through the same getValues as add, so each gets its id from
                // AUTOINCREMENT.
                db.insert(table_Training, null, getValues(item));
            }
        } catch (Exception ex) {
            // A read failure is logged and swallowed, so onCreate returns normally and the rows
            // inserted before the failure stay. The database counts as created and is not seeded
            // again on the next open.
            Log.e("TrainingDBHelper", "onCreate: seed", ex);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The id is never put here, so an insert gets a new id and an update leaves the row's id
     * unchanged.
     */
    private static ContentValues getValues(TrainingItem item) {
        ContentValues values = new ContentValues();
        values.put(tr_LangCode1, item.getLangCode1());
        values.put(tr_Word1, item.getWord1());
        values.put(tr_LangCode2, item.getLangCode2());
        values.put(tr_Word2, item.getWord2());
        values.put(tr_Memorized, item.isMemorized() ? 1 : 0);
        return values;
    }

    private static TrainingItem readItem(Cursor cursor) {
        TrainingItem item = new TrainingItem();
        item.setId(cursor.getInt(0));
        item.setLangCode1(cursor.getString(1));
        item.setWord1(cursor.getString(2));
        item.setLangCode2(cursor.getString(3));
        item.setWord2(cursor.getString(4));
        // memorized is passed on as the stored integer, 1 or 0.
        item.setMemorized(cursor.getInt(5));
        return item;
    }

    /**
     * Runs one query on the table and closes the database after reading the rows.
     */
    private ArrayList<TrainingItem> query(String selection, String[] selectionArgs, String orderBy, String limit) {
        ArrayList<TrainingItem> items = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // limit is a string because SQLiteDatabase.query takes it as one. A null limit means no
        // limit, and a null selection means every row.
        Cursor cursor = db.query(table_Training, COLUMNS, selection, selectionArgs, null, null, orderBy, limit);

        while (cursor.moveToNext())
            items.add(readItem(cursor));

        cursor.close();
        db.close();
        return items;
    }

    private static String[] memorizedArgs(boolean memorized) {
        return new String[]{memorized ? "1" : "0"};
    }

    /**
     * The item's own id is ignored; the new row gets the next AUTOINCREMENT id.
     */
    public void add(TrainingItem item) {
        SQLiteDatabase db = getWritableDatabase();
        db.insert(table_Training, null, getValues(item));
        db.close();
    }

    /**
     * Writes the item's words and memorized state back to its row.
     */
    public static void update(Context context, TrainingItem item) {
        // A static caller with no helper yet gets one built from its context. Otherwise the most
        // recent helper is reused, whichever context built it.
        if (constant == null)
            new TrainingDBHelper(context);

        SQLiteDatabase db = constant.getWritableDatabase();
        // Rows are matched by id only, so an id with no row changes nothing.
        db.update(table_Training, getValues(item), tr_ID + " = ?", new String[]{String.valueOf(item.getId())});
        db.close();
    }

    /**
     * True when the word is stored on the side of the given language; case is ignored.
     */
    public boolean doesExist(String languageCode, String word) {
        SQLiteDatabase db = getReadableDatabase();
        // COLLATE NOCASE applies only to the word comparisons, so language codes must match
        // exactly. SQLite's NOCASE folds only ASCII letters: "Apple" matches "apple", but "Çay"
        // does not match "çay".
        long count = DatabaseUtils.queryNumEntries(db, table_Training,
                "(" + tr_LangCode1 + " = ? AND " + tr_Word1 + " = ? COLLATE NOCASE) OR (" +
                        tr_LangCode2 + " = ? AND " + tr_Word2 + " = ? COLLATE NOCASE)",
                new String[]{languageCode, word, languageCode, word});
        db.close();
        return count > 0;
    }

    public ArrayList<TrainingItem> getAllItems() {
        // Sorted by word1, which for seeded rows is the English word.
        return query(null, null, tr_Word1, null);
    }

    public ArrayList<TrainingItem> getItems(boolean memorized) {
        return query(tr_Memorized + " = ?", memorizedArgs(memorized), tr_Word1, null);
    }

    public int getItemsCount(boolean memorized) {
        SQLiteDatabase db = getReadableDatabase();
        long count = DatabaseUtils.queryNumEntries(db, table_Training, tr_Memorized + " = ?", memorizedArgs(memorized));
        db.close();
        // The long count from queryNumEntries is narrowed to int.
        return (int) count;
    }

    /**
     * Up to count random items of the memorized or the unmemorized pool.
     */
    public ArrayList<TrainingItem> getRandomItems(int count, boolean memorized) {
        // ORDER BY RANDOM() with a LIMIT returns fewer than count items when the pool is smaller,
        // and none when count is 0.
        return query(tr_Memorized + " = ?", memorizedArgs(memorized), "RANDOM()", String.valueOf(count));
    }

    /**
     * One random item of the pool other than the row exceptId, or null when there is none.
     */
    public TrainingItem getRandomItem(boolean memorized, int exceptId) {
        // Excluding exceptId keeps two draws in a row from returning the same pair. When that pair
        // is the only one in the pool, the result is null.
        ArrayList<TrainingItem> items = query(tr_Memorized + " = ? AND " + tr_ID + " <> ?",
                new String[]{memorized ? "1" : "0", String.valueOf(exceptId)}, "RANDOM()", "1");
        return items.isEmpty() ? null : items.get(0);
    }

    /**
     * Multiple-choice questions over random items: the question is the foreign word, the right
     * answer its native word, and four other native words of the list are the wrong answers.
     */
    public ArrayList<QuestionItem> getRandomQuestions(String nativeCode, int count, boolean memorized) {
        ArrayList<String> natives = new ArrayList<>();
        // The wrong-answer pool takes every item, memorized or not, with duplicate words dropped,
        // so distractors can come from either pool.
        for (TrainingItem item : getAllItems()) {
            String word = nativeCode.equals(item.getLangCode1()) ? item.getWord1() : item.getWord2();
            if (!natives.contains(word))
                natives.add(word);
        }

        ArrayList<QuestionItem> questions = new ArrayList<>();
        for (TrainingItem item : getRandomItems(count, memorized)) {
            boolean nativeFirst = nativeCode.equals(item.getLangCode1());
            String right = nativeFirst ? item.getWord1() : item.getWord2();

            // The pool is reshuffled for each question so that different questions get different
            // distractors.
            Collections.shuffle(natives);
            String[] wrongs = new String[4];
            // The first four pool words that differ from the right answer become the wrong
            // answers. With fewer than five distinct native words, the remaining slots stay null.
            for (int i = 0, k = 0; i < natives.size() && k < wrongs.length; i++) {
                if (!natives.get(i).equals(right))
                    wrongs[k++] = natives.get(i);
            }

            // The question text is the side that is not native; langCode2 is not checked.
            questions.add(new QuestionItem(nativeFirst ? item.getWord2() : item.getWord1(), right, wrongs));
        }
        return questions;
    }
}
