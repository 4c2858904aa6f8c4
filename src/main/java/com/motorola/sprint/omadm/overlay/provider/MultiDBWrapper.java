/*
 * Combines the persist and cust database workers into one store and adds brand defaults as
 * fallback values. Because the two workers split keys by the same RTN delete policy, with exactly
 * opposite tests, each key is written to exactly one database. Deletes and queries fan out to both
 * workers. Inserts stop at the first worker that accepts, and updates sum the results. A query
 * also adds default rows for requested keys that neither database holds.
 */
package com.motorola.sprint.omadm.overlay.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;

import com.motorola.android.omadm.common.externalinterface.data.ValueType;
import com.motorola.sprint.omadm.imports.PriDataConstants;
import com.motorola.sprint.omadm.overlay.preload.DeletePolicy;
import com.motorola.sprint.omadm.overlay.preload.PriValueData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * MultiDBWrapper,which will manage several DB Workers:say,peist,cust,temp etc
 */

public class MultiDBWrapper {

    /** list to save all DB Workers */
    private final ArrayList<DBWorker> mWorkerList = new ArrayList<DBWorker>();

    /**
     * Shared with both workers, so the key routing and the provider's reset handling use the same
     * rules.
     */
    private final DeletePolicy mDeletePolicy;

    /**
     * Brand default values, keyed by KEY, used only by db_query as a fallback.
     */
    private final HashMap<String, PriValueData> mBrandDefault;

    /**
     * Context passed to the workers when they are built.
     */
    private final Context mContext;

    /**
     * Constructor,init DB Worker list 
     * 
     * @param context
     * @param deletePolicy
     * @param brandDefaults 
     */
    public MultiDBWrapper(Context context, DeletePolicy deletePolicy,
            HashMap<String, PriValueData> brandDefaults) {
        mDeletePolicy = deletePolicy;
        mBrandDefault = brandDefaults;
        mContext = context;
        // The persist worker is tried first. Since ownership is exclusive, this order only decides
        // which worker's result db_insert checks first.
        mWorkerList.add(new PersistDBWorker(mContext, mDeletePolicy));
        mWorkerList.add(new CustDBWorker(mContext, mDeletePolicy));
    }

    /**
     * @param tableName database table name
     * @param whereClause expression
     * @param whereArgs arguments
     * @return deleted rows
     */
    public int db_delete(final String tableName, final String whereClause,
            final String[] whereArgs) {
        int sum = 0;
        for (DBWorker worker : mWorkerList) {
            // Both stores run the same delete, and the two counts are added.
            sum += worker.db_delete(tableName, whereClause, whereArgs);
        }
        return sum;
    }

    /**
     * @param tableName database table name
     * @param nullColumnHack column name to store when insert a row
     * @param values ContentValues
     * @return the first non-zero result of the workers, or 0 
     */
    public long db_insert(final String tableName, final String nullColumnHack,
            final ContentValues values) {
        long rt = 0;
        for (DBWorker worker : mWorkerList) {
            // A worker that does not own the key returns 0, and the loop moves on. The -1 error
            // result is non-zero, so it also stops the loop and is returned.
            rt = worker.db_insert(tableName, nullColumnHack, values);
            if (rt != 0) {
                break;
            }
        }
        return rt;
    }

    /**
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
        ArrayList<String> hitArray = new ArrayList<String>();
        // The merged result always has the fixed four columns. The initial capacity of 1 grows as
        // rows are added.
        MatrixCursor cur = new MatrixCursor(PriDataConstants.TABL_COLUMS, 1);
        for (DBWorker worker : mWorkerList) {
            // The fixed column list replaces any projection from the caller, so the column lookups
            // below always succeed.
            Cursor workerCursor = worker.db_query(tableName,
                    PriDataConstants.TABL_COLUMS, selections, selectArgs,
                    groupBy, having, sortOrder);
            // The position is reset to before the first row, so the loop visits every row.
            workerCursor.moveToPosition(-1);
            while (workerCursor.moveToNext()) {
                String key = workerCursor.getString(workerCursor
                        .getColumnIndex("KEY"));
                String value = workerCursor.getString(workerCursor
                        .getColumnIndex("VALUE"));
                String type = workerCursor.getString(workerCursor
                        .getColumnIndex("TYPE"));
                String update = workerCursor.getString(workerCursor
                        .getColumnIndex("LAST_UPDATE"));

                // Keys found in either database are recorded so that no default row is added for
                // them below.
                hitArray.add(key);
                cur.addRow(new String[] { key, value, type, update });
            }
            workerCursor.close();
        }

        if (selectArgs != null) {
            for (String str : selectArgs) {
                // Only keys named in selectArgs get a default row, so a query with no args returns
                // database rows only. The defaults map must be non-null when selectArgs is given.
                if (!hitArray.contains(str) && mBrandDefault.get(str) != null) {
                    PriValueData data = mBrandDefault.get(str);
                    // Default rows are always typed CHR and have an empty LAST_UPDATE.
                    cur.addRow(new String[] { data.getName(), data.getValue(),
                            ValueType.CHR.name(), "" });
                }
            }
        }

        // Rewinding leaves the cursor before the first row for the caller.
        cur.moveToPosition(-1);
        return cur;
    }

    /**
     * @param tableName db table name
     * @param values ContentValues
     * @param whereClause
     * @param whereArgs
     * @return updated rows
     */
    public int db_update(final String tableName, final ContentValues values,
            final String whereClause, final String[] whereArgs) {
        int sum = 0;
        for (DBWorker worker : mWorkerList) {
            // Each worker writes only the key it owns, so the sum is normally 0 or 1.
            sum += worker.db_update(tableName, values, whereClause, whereArgs);
        }

        return sum;
    }
}
