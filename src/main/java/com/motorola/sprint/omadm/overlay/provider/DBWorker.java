/*
 * Base class for one SQLite store in a chosen directory. It wraps delete, insert, query and update
 * on a DBHelper. Subclasses decide, through isMySelectionArgs, which keys they own. Insert and
 * update write only keys the subclass owns, while delete and query act on the whole table. Writes
 * use replace keyed on KEY, so an insert or update of an existing key overwrites the row.
 */
package com.motorola.sprint.omadm.overlay.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.motorola.android.omadm.common.internalshare.debug.DebuggableContext;
import com.motorola.android.omadm.common.internalshare.log.LogExt;

import java.io.File;
import java.util.Date;

/**
 * base DB worker class
 */
public abstract class DBWorker {

    /**
     * Log tag used for errors raised while creating the directory.
     */
    final String TAG = "OverlayiProvider.DBWorker";

    /** DB help */
    DBHelper mDBHelper;

    /**
     * @param ctx Context
     * @param dataBaseDir directory holding the database
     */
    protected DBWorker(final Context ctx, final String dataBaseDir) {
        File f = new File(dataBaseDir);
        if (!f.exists()) {
            try {
                // mkdir creates only the last directory level and signals failure by returning
                // false, which is not checked here. The catch only covers thrown exceptions.
                f.mkdir();
            } catch (Exception e) {
                LogExt.e(TAG, e);
            }
        }
        // The same directory is passed in all four directory arguments of the wrapping context.
        mDBHelper = new DBHelper(new DebuggableContext(ctx, f, f, f, f));
    }

    /**
     * db_delete
     * @param tableName database table name
     * @param whereClause expression
     * @param whereArgs arguments
     * @return deleted rows
     */
    public int db_delete(final String tableName, final String whereClause,
            final String[] whereArgs) {
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        // This delete is not filtered by ownership, so it removes matching rows of any key from
        // this store.
        return db.delete(tableName, whereClause, whereArgs);
    }

    /**
     * db_insert
     * @param tableName database table name
     * @param nullColumnHack column name to store when insert a row
     * @param values ContentValues
     * @return 0 if the key is not handled by this worker, otherwise the row ID of the newly inserted row, or -1 if an error occurred 
     */
    public long db_insert(final String tableName, final String nullColumnHack,
            final ContentValues values) {
        // Keys this worker does not own return 0 without touching the database. MultiDBWrapper
        // treats 0 as "try the next worker".
        if (!isMySelectionArgs(values.getAsString("KEY"))) {
            return 0;
        }
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        // replace inserts a row, or overwrites the row with the same KEY. It returns the row id,
        // or -1 on error.
        return db.replace(tableName, nullColumnHack, values);
    }

    /**
     * db_query
     * @param tableName database table name
     * @param columns 
     * @param selections
     * @param selectArgs
     * @param groupBy 
     * @param having
     * @param sortOrder
     * @return cursor
     */
    public Cursor db_query(final String tableName, final String[] columns,
            final String selections, final String[] selectArgs,
            final String groupBy, final String having, final String sortOrder) {
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        String selectClause;
        // When only arguments are given, a clause is built for them. Example: three args produce
        // "KEY in (?,?,?)". Any explicit selection is passed through unchanged.
        if (selections == null && selectArgs != null && selectArgs.length > 0) {
            selectClause = getSelection(selectArgs.length);
        } else {
            selectClause = selections;
        }
        return db.query(tableName, columns, selectClause, selectArgs,
                groupBy, having, sortOrder);
    }

    /**
     * db_update
     * @param tableName db table name
     * @param values ContentValues
     * @param whereClause
     * @param whereArgs
     * @return updated rows
     */
    public int db_update(final String tableName, final ContentValues values,
            final String whereClause, final String[] whereArgs) {
        int rt = 0;
        // If values has no KEY, the first where argument is used as the key. This changes the
        // caller's ContentValues object.
        if (values.getAsString("KEY") == null && whereArgs != null
                && whereArgs.length > 0) {
            values.put("KEY", whereArgs[0]);
        }

        String key = values.getAsString("KEY");
        if (isMySelectionArgs(key)) {
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            // LAST_UPDATE is stored as locale-formatted date text. It replaces any LAST_UPDATE
            // supplied by the caller.
            values.put("LAST_UPDATE", new Date()
                    .toLocaleString());
            // replace is used instead of update, so whereClause is ignored and a missing row is
            // created. The result is therefore 1 for a write and 0 for an error, never a count of
            // matched rows.
            long row = db.replace(tableName, null, values);
            rt = row == -1 ? 0 : 1;
        }
        return rt;
    }

    /**
     * check the uri pass the "are you mine" test or not
     * 
     * @param uri the uri to check
     * @return true if it is --> you need process it
     */
    protected abstract boolean isMySelectionArgs(String uri);

    /**
     * @param num num Of SelectionArgs
     * @return expression like "KEY in (?,?,?,?,?)"
     */
    private String getSelection(int num) {
        // For num 1 this yields "KEY in (?)". It is only called with num greater than zero.
        StringBuffer buf = new StringBuffer();
        buf.append("KEY").append(" in (");
        for (int i = 0; i < num; i++) {
            if (i == num - 1) {
                buf.append("?)");
            } else {
                buf.append("?,");
            }
        }
        return buf.toString();
    }
}
