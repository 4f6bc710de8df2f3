/*
 * SQLiteOpenHelper for the translation history table: add writes one Translate as a row through
 * the most recently built helper, getHistories reads every row back newest first into Translate
 * objects, and delete removes rows by their stored id. Each call opens the database and closes it
 * before returning. Building a new helper closes the previous one, so only one stays registered.
 */
package com.bratenix.dictionarylibrary.Histories;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Translator.Translate;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Keeps translation history in its own SQLite database, one row per saved translation. The
 * translations are stored together as a JSON array of strings.
 */
public class HistoriesManager extends SQLiteOpenHelper {

    private static final int database_VERSION = 1;
    private static final String database_NAME = "HistoriesDB";
    private static final String table_Histories = "histories";

    private static final String his_ID = "id";
    private static final String his_FromSentence = "fromSentence";
    private static final String his_Translations = "translations";
    private static final String his_FromLang = "fromLanguage";
    private static final String his_ToLang = "toLanguage";

    /**
     * Query order; getHistories reads columns 0 to 4 by these positions, so reordering the array
     * breaks its indexes.
     */
    private static final String[] COLUMNS = {his_ID, his_FromSentence, his_Translations, his_FromLang, his_ToLang};
    /**
     * Holds only the most recently built helper; the static methods go through it.
     */
    private static HistoriesManager constant;

    public HistoriesManager(Context context) {
        super(context, database_NAME, null, database_VERSION);
        // A new helper closes the one held before and takes its place; a failure while closing is
        // only logged.
        if (constant != null) {
            try {
                constant.close();
                constant = null;
            } catch (Exception ex) {
                Log.e("HistoriesManager", "HistoriesManager: Constructor", ex);
            }
        }
        constant = this;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + table_Histories + " ( " +
                his_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                his_FromSentence + " TEXT, " +
                his_Translations + " TEXT, " +
                his_FromLang + " TEXT, " +
                his_ToLang + " TEXT )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // add a translation
    public static void add(Context context, Translate translate) {
        // Building a helper registers it in constant as a side effect, so constant is set after
        // this.
        if (constant == null) {
            new HistoriesManager(context);
        }
        SQLiteDatabase db = constant.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(his_FromSentence, translate.getFromSentence());
        // The translation list becomes one JSON text, e.g. ["apple","apple tree"], which
        // getHistories parses back.
        values.put(his_Translations, new JSONArray(translate.getTranslations()).toString());
        // Only language codes are stored; getHistories turns them back into Language objects.
        values.put(his_FromLang, translate.getFromLanguage().getCode());
        values.put(his_ToLang, translate.getToLanguage().getCode());
        db.insert(table_Histories, null, values);

        db.close();
    }

    // get all translations, the newest first
    public ArrayList<Translate> getHistories() {
        ArrayList<Translate> histories = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // AUTOINCREMENT ids only grow, so sorting by id descending lists the newest rows first.
        Cursor cursor = db.query(table_Histories, COLUMNS, null, null, null, null, his_ID + " DESC");

        if (cursor.moveToFirst()) {
            do {
                ArrayList<String> translations = new ArrayList<>();
                try {
                    // A malformed JSON value is logged and the row still loads, keeping whatever
                    // translations were parsed before the error.
                    JSONArray array = new JSONArray(cursor.getString(2));
                    for (int i = 0; i < array.length(); i++)
                        translations.add(array.getString(i));
                } catch (JSONException ex) {
                    Log.e("HistoriesManager", "getHistories", ex);
                }
                Translate translate = new Translate(cursor.getString(1), translations,
                        Language.getAsLanguage(cursor.getString(3)),
                        Language.getAsLanguage(cursor.getString(4)));
                // The row id is kept on the Translate so that delete can find the row later.
                translate.setId(cursor.getLong(0));
                histories.add(translate);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return histories;
    }

    // delete list of translations
    public void delete(ArrayList<Translate> histories) {
        // A null list is ignored; an empty list opens and closes the database without deleting
        // anything.
        if (histories == null)
            return;

        SQLiteDatabase db = this.getWritableDatabase();
        for (Translate translate : histories) {
            // One parameterized delete per item, matched on its id.
            db.delete(table_Histories, his_ID + " = ?", new String[]{String.valueOf(translate.getId())});
        }
        db.close();
    }
}
