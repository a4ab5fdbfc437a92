/*
 * Creates and opens the local SQLite file that holds one table of step records, each with a start
 * and end timestamp and a step count.
 */
package com.cydetec.link.platform.sensor.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StepDBHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "StepNum.db";

    private static final int VERSION = 1;

    private static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS StepNum (_id INTEGER PRIMARY KEY AUTOINCREMENT, end_ts long, start_ts long, step int);";

    private static final String SQL_DELETE_TABLE = "DROP TABLE IF EXISTS StepNum";

    public StepDBHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table with all stored rows before recreating it.
        db.execSQL(SQL_DELETE_TABLE);
        onCreate(db);
    }
}
