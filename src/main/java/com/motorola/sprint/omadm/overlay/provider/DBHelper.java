/*
 * Opens and creates the SQLite database "pridata", which holds one table named data. KEY is the
 * text primary key, and the table also has VALUE, TYPE and LAST_UPDATE columns.
 */
package com.motorola.sprint.omadm.overlay.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Pri Data accessing,SQLite DB create helper
 */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * Constructor,accept a Context 
     * 
     * @param context
     */
    public DBHelper(Context context) {
        // The database version is 1 and no cursor factory is passed. Raising the version runs
        // onUpgrade on the next open.
        super(context, "pridata", null, 1);

    }

    /*
     * (non-Javadoc)
     * 
     * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // KEY is the primary key. That is what lets DBWorker's replace calls overwrite an existing
        // row with the same KEY.
        final String str = "CREATE TABLE " + "data"
                + " (" + "KEY" + " TEXT PRIMARY KEY NOT NULL,"
                + "VALUE" + " TEXT,"
                + "TYPE" + " INTEGER,"
                + "LAST_UPDATE" + " INTEGER)";
        db.execSQL(str);

    }

    /*
     * (non-Javadoc)
     * 
     * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and recreates it empty, so every stored row is lost;
        // there is no migration.
        if (oldVersion != newVersion) {
            final String str = "DROP TABLE " + "data";
            db.execSQL(str);
            onCreate(db);
        }
    }
}
