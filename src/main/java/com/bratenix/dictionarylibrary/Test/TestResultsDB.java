/*
 * Stores finished test results and answers best-score queries through two static methods. If no
 * helper exists yet, each call first makes one from the given context. It then opens the database,
 * does its single insert or query, and closes it again. The table is created on the first open.
 */
package com.bratenix.dictionarylibrary.Test;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps the results of finished tests in their own SQLite database, one row per result.
 */
public class TestResultsDB extends SQLiteOpenHelper {

    private static final int database_VERSION = 1;
    private static final String database_NAME = "TestResultsDB";
    private static final String table_Results = "results";

    private static final String res_ID = "id";
    private static final String res_Type = "type";
    private static final String res_Questions = "questions";
    private static final String res_Right = "rightCount";
    private static final String res_Wrong = "wrongCount";
    private static final String res_Point = "point";
    private static final String res_Seconds = "seconds";
    private static final String res_Date = "date";

    /**
     * The most recently built helper; every constructor call replaces it, and both static methods
     * always go through it.
     */
    private static TestResultsDB constant;

    public TestResultsDB(Context context) {
        super(context, database_NAME, null, database_VERSION);
        constant = this;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // point is REAL so the float score is kept, and id is filled in by SQLite on each insert.
        db.execSQL("CREATE TABLE " + table_Results + " ( " +
                res_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                res_Type + " INTEGER, " +
                res_Questions + " INTEGER, " +
                res_Right + " INTEGER, " +
                res_Wrong + " INTEGER, " +
                res_Point + " REAL, " +
                res_Seconds + " INTEGER, " +
                res_Date + " INTEGER )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Each TestResult field goes into its own column, and the id is left for SQLite to assign.
     */
    public static void add(Context context, TestResult result) {
        if (constant == null)
            new TestResultsDB(context);

        ContentValues values = new ContentValues();
        values.put(res_Type, result.getType());
        values.put(res_Questions, result.getQuestionCount());
        values.put(res_Right, result.getRightCount());
        values.put(res_Wrong, result.getWrongCount());
        values.put(res_Point, result.getPoint());
        values.put(res_Seconds, result.getSeconds());
        values.put(res_Date, result.getDate());

        SQLiteDatabase db = constant.getWritableDatabase();
        db.insert(table_Results, null, values);
        db.close();
    }

    /**
     * The best point saved for the test type, or 0 when that type has no result yet.
     */
    public static float getMaxPoint(Context context, int type) {
        if (constant == null)
            new TestResultsDB(context);

        SQLiteDatabase db = constant.getReadableDatabase();
        // The type is bound as a string argument. SQLite compares it with the INTEGER column after
        // converting it by the column's affinity.
        Cursor cursor = db.rawQuery("SELECT MAX(" + res_Point + ") FROM " + table_Results + " WHERE " + res_Type + " = ?",
                new String[]{String.valueOf(type)});
        // MAX over no rows gives NULL, which getFloat reads as 0.
        float max = cursor.moveToFirst() ? cursor.getFloat(0) : 0;
        cursor.close();
        // Closing here means the next call reopens the database; no connection is held between
        // calls.
        db.close();
        return max;
    }
}
