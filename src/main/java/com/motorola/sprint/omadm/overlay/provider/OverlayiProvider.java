/*
 * Content provider in front of the two preload databases. onCreate loads the config and the brand
 * defaults, then builds the DeletePolicy and MultiDBWrapper that every later call relies on.
 * Queries, inserts and updates pass straight through to the wrapper. A delete whose first argument
 * is a known command instead runs a reset: it lists every stored key, keeps those the policy marks
 * for that reset kind, quotes them, and deletes them from both databases with one KEY IN clause.
 * The RTN reset also removes the CBS property files.
 */
package com.motorola.sprint.omadm.overlay.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.text.TextUtils;

import com.motorola.android.omadm.common.internalshare.log.LogExt;
import com.motorola.android.omadm.common.internalshare.util.CbsProperties;
import com.motorola.sprint.omadm.imports.PriDataConstants;
import com.motorola.sprint.omadm.overlay.preload.DataFactory;
import com.motorola.sprint.omadm.overlay.preload.DeletePolicy;
import com.motorola.sprint.omadm.overlay.preload.OMAPriException;
import com.motorola.sprint.omadm.overlay.preload.PriValueData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * overlay i provider,mainly for overlay i constraints
 */
public class OverlayiProvider extends ContentProvider {

    /**
     * Log tag used for load and query errors.
     */
    final String TAG = "PriProvider";

    /** DB help,it is safety,because it is just used by the Provider */
    private MultiDBWrapper mDBWrapper;

    /** delete policy */
    private DeletePolicy mDeletePolicy;

    /** Brand defaults,used to copy default value to a new DB */
    private HashMap<String, PriValueData> mBrandDefault;

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public boolean onCreate() {
        boolean ret = true;
        try {
            // Both maps come from the assets through DataFactory. If either load throws, the
            // fields stay null and false is returned.
            DataFactory preloadConfig = new DataFactory(getContext());
            // save config
            mDeletePolicy = new DeletePolicy(preloadConfig.getConfigMap());
            // save brand default,used to copy default value to a new DB
            mBrandDefault = preloadConfig.getBrandValue();

            mDBWrapper = new MultiDBWrapper(getContext(), mDeletePolicy,
                    mBrandDefault);
        } catch (OMAPriException e) {
            ret = false;
            LogExt.e(TAG, "Reading data  error ", e);
            LogExt.e(TAG, e.getLocalizedMessage());
        }
        return ret;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        // The uri and the caller's projection are ignored; every query reads the data table with
        // the fixed columns.
        return mDBWrapper.db_query("data",
                PriDataConstants.TABL_COLUMS, selection, selectionArgs,
                null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        // The uri is ignored. Where a key comes from, and which database stores it, is decided
        // inside the workers.
        return mDBWrapper.db_update("data", values,
                selection, selectionArgs);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = mDBWrapper.db_insert("data", null,
                values);
        // The id is a row id, 0 when no worker accepted the key, or -1 on error. For example, id 5
        // gives the original uri with "/5" appended.
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        int rt = 0;
        if (whereArgs != null) {
            String cmd = whereArgs[0];
            // A recognized command returns 0 whether or not rows were removed, and the ordinary
            // delete below is skipped.
            if (handleCommand(cmd)) {
                return rt;
            }
        }

        // A normal delete runs the caller's clause on both databases.
        rt = mDBWrapper.db_delete("data", where,
                whereArgs);
        return rt;
    }

    /**
     * commands can handled by i provider itself
     * 
     * @param cmd
     * @return false if the command is not for delete.
     */
    private boolean handleCommand(final String cmd) {
        boolean rt = true;
        // The command string "command_on_dfr" triggers the FDR reset.
        if ("command_on_dfr".equals(cmd)) {
            onFDR();
        } else if ("command_on_clear".equals(cmd)) {
            onCLEAR();

        } else if ("command_on_rtn".equals(cmd)) {
            onRTN();

        } else if ("command_on_scrtn".equals(cmd)) {
            onSCRTN();
        } else {
            // Any other first argument falls through to an ordinary delete that uses the same
            // whereArgs.
            rt = false;
        }
        return rt;
    }

    /** do delete action when RTN */
    private void onRTN() {
        ArrayList<String> allUris = getAllUri();
        ArrayList<String> quotedUris = new ArrayList<String>(allUris.size());
        for (String item : allUris) {
            if (mDeletePolicy.deleteOnRTN(item)) {
                // sqlEscapeString wraps the key in single quotes and doubles any quote inside it,
                // so the key can be placed directly in the IN list.
                quotedUris.add(DatabaseUtils.sqlEscapeString(item));
            }
        }
        deleteItems(quotedUris);
        // The property files are removed only on RTN, after the database rows.
        CbsProperties.deletePropFiles();
    }

    /** do delete action when CLEAR */
    private void onCLEAR() {
        ArrayList<String> allUris = getAllUri();
        ArrayList<String> quotedUris = new ArrayList<String>(allUris.size());
        for (String item : allUris) {
            // Keys missing from the config are deleted on CLEAR, matching the RTN default.
            if (mDeletePolicy.deleteOnCLEAR(item)) {
                quotedUris.add(DatabaseUtils.sqlEscapeString(item));
            }
        }
        deleteItems(quotedUris);
    }

    /** do delete action when FDR */
    private void onFDR() {
        ArrayList<String> allUris = getAllUri();
        ArrayList<String> quotedUris = new ArrayList<String>(allUris.size());
        for (String item : allUris) {
            // Keys missing from the config are kept on FDR.
            if (mDeletePolicy.deleteOnFDR(item)) {
                quotedUris.add(DatabaseUtils.sqlEscapeString(item));
            }
        }
        deleteItems(quotedUris);
    }

    /** do delete action when SCRTN */
    private void onSCRTN() {
        ArrayList<String> allUris = getAllUri();
        ArrayList<String> quotedUris = new ArrayList<String>(allUris.size());
        for (String item : allUris) {
            // Keys missing from the config are kept on SC_RTN.
            if (mDeletePolicy.deleteOnSCRTN(item)) {
                quotedUris.add(DatabaseUtils.sqlEscapeString(item));
            }
        }
        deleteItems(quotedUris);
    }

    /** 
     * get all uri from DB,maybe more eficently to improve it in its Workers
     * 
     * @return an ArrayList of String of uri
     */
    private ArrayList<String> getAllUri() {
        // The value 100 is only an initial capacity, and the list grows as needed.
        ArrayList<String> uriList = new ArrayList<String>(100);
        Cursor cur = null;
        try {
            // With no selection args, no brand-default rows are added, so only keys stored in the
            // two databases are listed.
            cur = mDBWrapper.db_query("data",
                    PriDataConstants.TABL_COLUMS, null, null, null, null, null);
            cur.moveToPosition(-1);
            while (cur.moveToNext()) {
                String uri = cur.getString(cur
                        .getColumnIndex("KEY"));
                uriList.add(uri);
            }
        } catch (Exception e) {
            // A failure is logged, and the keys collected so far are still returned.
            LogExt.e(TAG, "", e);
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return uriList;
    }

    /**
     * delete items by uri
     * 
     * @param quotedUris the quoted uri to delete
     */
    private void deleteItems(ArrayList<String> quotedUris) {
        // Example: the quoted keys 'a' and 'b' produce the clause KEY IN ('a', 'b').
        String joinStr = TextUtils.join(", ",
                quotedUris);
        // "KEY IN (joinStr)"
        String whereClause = "KEY" + " IN " + "(" + joinStr
        + ")";
        // The clause runs on both databases through the wrapper, with no bind arguments.
        mDBWrapper
        .db_delete("data", whereClause, null);
    }

}
