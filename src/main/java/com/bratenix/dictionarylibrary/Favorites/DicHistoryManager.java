package com.bratenix.dictionarylibrary.Favorites;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.bratenix.eflatoolkit.helpers.SplitHelper;

import java.util.ArrayList;

/**
 * Keeps lookup history in its own SQLite database, one row per lookup. The word and its meaning
 * share one column as "word|meaning" (the word alone without a meaning). add inserts without
 * checking for an existing row.
 */
public class DicHistoryManager extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int database_VERSION = 1;

    // Database Name
    private static final String database_NAME = "DicHistoryDB";

    // History table name
    private static final String table_History = "dichistory";

    // History table column names
    private static final String fav_ID = "id";
    private static final String fav_Word = "word";
    private static final String fav_FromLang = "fromLanguage";
    private static final String fav_ToLang = "toLanguage";

    /**
     * The read methods use column indices 0 to 3, which follow this order. getHistories uses
     * SELECT *, so the column order in onCreate must match too.
     */
    private static final String[] COLUMNS = {fav_ID, fav_Word, fav_FromLang, fav_ToLang};
    /**
     * Holds only the most recently built helper; the static methods go through it.
     */
    private static DicHistoryManager constant;

    public DicHistoryManager(Context context) {
        super(context, database_NAME, null, database_VERSION);
        // Building a new helper closes the one held before, including any database it has open.
        if (constant != null) {
            try {
                constant.close();
                constant = null;
            } catch (Exception ex) {
                Log.e("DicHistoryManager", "DicHistoryManager: Constracter" , ex);
            }
        }
        constant = this;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT stops SQLite from reusing ids, even after clear empties the table.
        String CREATE_HISTORY_TABLE = "CREATE TABLE " + table_History + " ( " +
                fav_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                fav_Word + " TEXT, " +
                fav_FromLang + " TEXT, " +
                fav_ToLang + " TEXT )";

        db.execSQL(CREATE_HISTORY_TABLE);
    }

    /**
     * There are no upgrade steps, so raising database_VERSION leaves an existing table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * CRUD operations
     */

    // add Favorite
    public static void add(Context context, Favorite fav) {
        // The constructor assigns itself to constant, so constant is set after this line.
        if (constant == null) {
            new DicHistoryManager(context);
        }
        // Every operation closes the database before returning; the next get...Database call
        // reopens it.
        SQLiteDatabase db = constant.getWritableDatabase();

        ContentValues values = new ContentValues();

        // A null meaning stores the word alone, which reads back with no meaning.
        values.put(fav_Word , fav.getWord() + (fav.getMeaning() == null ? "" : "|" + fav.getMeaning()));
        values.put(fav_FromLang, fav.getFromLanguage());
        values.put(fav_ToLang, fav.getToLanguage());

        // 3. insert
        db.insert(table_History, null, values);

        // 4. close
        db.close();
    }

    /**
     * Matches on the word part only: "word|%" needs the stored text to start with the word
     * followed by the separator. SQLite LIKE ignores ASCII case, and a % or _ inside word acts as
     * a wildcard.
     */
    public static boolean doesExist(Context context, String fromLanguage, String word) {
        if (constant == null) {
            new DicHistoryManager(context);
        }

        SQLiteDatabase db = constant.getReadableDatabase();

        Cursor cursor = db.query(table_History,
                COLUMNS,
                fav_Word + " LIKE ?",
                new String[]{String.valueOf(word + "|%")},
                null,
                null,
                null,
                null);

        if (cursor == null) {
            db.close();
            return false;
        }

        if (cursor.moveToFirst()) {
            do {
                // The language filter is a prefix check done here, not in SQL, so "en" also
                // matches any code that starts with "en".
                if (cursor.getString(2).startsWith(fromLanguage))
                {
                    cursor.close();
                    db.close();
                    return true;
                }
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return false;
    }

    // get Favorite
    public Favorite get(int id) {
        // 1. get reference to readable DB
        SQLiteDatabase db = this.getReadableDatabase();

        // 2. build query
        Cursor cursor =
                db.query(table_History, // a. table
                        COLUMNS, // b. column names
                        fav_ID + " = ?", // c. selections
                        new String[]{String.valueOf(id)}, // d. selections args
                        null, // e. group by
                        null, // f. having
                        null, // g. order by
                        null); // h. limit

        // 3. if we got results get the first one
        if (cursor == null) {
            db.close();
            return null;
        }

        if (cursor.moveToFirst()) {
            Favorite fav = new Favorite();
            fav.setId(cursor.getInt(0));
            // When the split gives a second part, that part is the meaning; any later parts are
            // ignored.
            String [] strings = SplitHelper.split(cursor.getString(1), '|');
            fav.setWord(strings[0]);
            if (strings.length > 1)
                fav.setMeaning(strings[1]);
            fav.setFromLanguage(cursor.getString(2));
            fav.setToLanguage(cursor.getString(3));
            cursor.close();
            db.close();
            return fav;
        }

        cursor.close();
        db.close();

        return null;
    }

    // get Favorites
    public ArrayList<Favorite> getHistories(String fromLanguage) {
        ArrayList<Favorite> favs = new ArrayList<>();

        // There is no ORDER BY, so rows come in whatever order SQLite returns.
        String query = "SELECT  * FROM " + table_History;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        if (cursor == null) {
            db.close();
            return favs;
        }

        if (cursor.moveToFirst()) {
            do {
                if (cursor.getString(2).startsWith(fromLanguage))
                {
                    Favorite fav = new Favorite();
                    fav.setId(cursor.getInt(0));
                    String [] strings = SplitHelper.split(cursor.getString(1), '|');
                    fav.setWord(strings[0]);
                    if (strings.length > 1)
                        fav.setMeaning(strings[1]);
                    fav.setFromLanguage(cursor.getString(2));
                    fav.setToLanguage(cursor.getString(3));
                    // Inserting at index 0 reverses the cursor order, so the last row returned
                    // ends up first.
                    favs.add(0, fav);
                }
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return favs;
    }

    // delete a Favorite
    public void delete(Favorite favorite) {
        if (favorite == null)
            return;

        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        // 2. delete
        db.delete(table_History,
                fav_ID + " = ?",
                new String[]{String.valueOf(favorite.getId())});

        // 3. close
        db.close();
    }

    // delete list of Favorite
    public void delete(ArrayList<Favorite> favorites) {
        if (favorites == null)
            return;

        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        // Deletes ids one at a time with no transaction. An empty list only opens and closes the
        // database.
        for (Favorite fav: favorites) {
            db.delete(table_History,
                    fav_ID + " = ?",
                    new String[]{String.valueOf(fav.getId())});
        }
        // 2. close
        db.close();
    }

    // clear the table
    public void clear() {
        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        // 2. delete
        db.delete(table_History,
                null,
                null);

        // 3. close
        db.close();
    }

    // update a Favorite
    public void update(Favorite favorite) {
        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        // 2. create ContentValues to add key "column"/value
        ContentValues values = new ContentValues();

        values.put(fav_Word, favorite.getWord() + "|" + favorite.getMeaning());
        values.put(fav_FromLang, favorite.getFromLanguage());
        values.put(fav_ToLang, favorite.getToLanguage());

        // 3. update
        db.update(table_History, // table
                values, // column/value
                fav_ID + " = ?", // selections
                new String[]{String.valueOf(favorite.getId())}); //selects argument

        // 4. close
        db.close();
    }

}
