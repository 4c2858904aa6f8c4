/*
 * Robolectric tests that use the overlay content provider only through a ContentResolver, then
 * open the two SQLite files it writes under /persist directly. Every test starts from deleted
 * database files, so no row carries over between tests. The keys cover each reset type, an
 * UpdatePRI key and a key with no config entry. The expected results come from preload defaults,
 * from which database each key is placed in, and from reset commands sent through delete.
 */
package com.motorola.sprint.omadm.overlay.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * The provider's jobs, through a ContentResolver on the authority that the manifest registers.
 */
@RunWith(RobolectricTestRunner.class)
public class OverlayiProviderTest {
    private static final Uri URI = Uri.parse("content://com.motorola.sprint.omadm.overlay.provider/data");
    private static final String PERSIST_DB = "/persist/omadm_database/pridata";
    /**
     * Keys deleted on RTN, including the key with no config entry, are expected in this database;
     * the SCRTN key goes to PERSIST_DB.
     */
    private static final String CUST_DB = "/persist/omadm_cust_database/pridata";
    private static final String RTN = "./Overlay/ResetOnRTN";
    private static final String SCRTN = "./Overlay/ResetOnSCRTN";
    private static final String CLEAR = "./Overlay/ResetOnCLEAR";
    private static final String FDR = "./Overlay/ResetOnFDR";
    private static final String UPDATE_PRI = "./Overlay/UpdatePRI";
    private static final String NO_CONFIG = "./Overlay/NoConfig";

    private ContentResolver mResolver;

    @Before
    public void setUp() {
        for (String db : new String[] { PERSIST_DB, CUST_DB }) {
            for (String suffix : new String[] { "", "-journal", "-wal", "-shm" }) {
                // The journal, WAL and shared-memory files are removed as well, so nothing of an
                // earlier database reaches the next test.
                new File(db + suffix).delete();
            }
        }
        mResolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    private Uri insert(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("KEY", key);
        values.put("VALUE", value);
        return mResolver.insert(URI, values);
    }

    /** @return KEY to VALUE and TYPE of the rows that the query answers */
    private Map<String, List<String>> query(String... keys) {
        Map<String, List<String>> rows = new HashMap<String, List<String>>();
        // Keys are passed as selection arguments with a null selection; passing no keys sends
        // null, which the tests use to read every row.
        Cursor c = mResolver.query(URI, null, null, keys.length == 0 ? null : keys, null);
        while (c.moveToNext()) {
            rows.put(c.getString(0), Arrays.asList(c.getString(1), c.getString(2)));
        }
        c.close();
        return rows;
    }

    private static TreeSet<String> keysIn(String dbPath) {
        TreeSet<String> keys = new TreeSet<String>();
        // Opens the file read-only to see which database holds each key, without the provider
        // merging the two.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = db.query("data", new String[] { "KEY" }, null, null, null, null, null);
        while (c.moveToNext()) {
            keys.add(c.getString(0));
        }
        c.close();
        db.close();
        return keys;
    }

    @Test
    public void startAnswersBrandDefaultFromPreloadFiles() {
        // No row was inserted, so "rtn-default" with type CHR can only come from the preload files
        // read at start.
        assertEquals(Arrays.asList("rtn-default", "CHR"), query(RTN).get(RTN));
    }

    @Test
    public void insertStoresKeyByDeletePolicyAndAnswersRowUri() {
        // The persist and cust inserts both answer row 1 because each database numbers its own
        // rows; the second cust insert answers 2.
        assertEquals(Uri.withAppendedPath(URI, "1"), insert(SCRTN, "kept on RTN"));
        assertEquals(Uri.withAppendedPath(URI, "1"), insert(RTN, "removed on RTN"));
        assertEquals(Uri.withAppendedPath(URI, "2"), insert(NO_CONFIG, "no config"));

        assertEquals(new TreeSet<String>(Arrays.asList(SCRTN)), keysIn(PERSIST_DB));
        assertEquals(new TreeSet<String>(Arrays.asList(RTN, NO_CONFIG)), keysIn(CUST_DB));
    }

    @Test
    public void queryMergesBothDatabasesAndFillsBrandDefaults() {
        insert(SCRTN, "persist value");
        insert(NO_CONFIG, "cust value");

        // FDR has neither a row nor a default, so only three keys come back, and UPDATE_PRI is
        // filled from its default.
        Map<String, List<String>> rows = query(SCRTN, NO_CONFIG, UPDATE_PRI, FDR);

        assertEquals(3, rows.size());
        assertEquals("persist value", rows.get(SCRTN).get(0));
        assertEquals("cust value", rows.get(NO_CONFIG).get(0));
        assertEquals(Arrays.asList("pri-default", "CHR"), rows.get(UPDATE_PRI));
        assertFalse(rows.containsKey(FDR));
    }

    @Test
    public void updateByFirstSelectionArgStampsLastUpdate() {
        insert(CLEAR, "old");
        ContentValues values = new ContentValues();
        values.put("VALUE", "new");

        // The key is matched by the first selection argument with a null where clause, and exactly
        // one row changes.
        assertEquals(1, mResolver.update(URI, values, null, new String[] { CLEAR }));

        Cursor c = mResolver.query(URI, null, null, new String[] { CLEAR }, null);
        assertTrue(c.moveToFirst());
        assertEquals("new", c.getString(c.getColumnIndex("VALUE")));
        assertFalse(c.getString(c.getColumnIndex("LAST_UPDATE")).isEmpty());
        c.close();
    }

    @Test
    public void deleteByWhereClauseRemovesRowsOfBothDatabases() {
        insert(SCRTN, "gone");
        insert(RTN, "gone");
        insert(FDR, "stays");

        // The where clause reaches both databases, and one "gone" row in each gives the count of
        // 2.
        assertEquals(2, mResolver.delete(URI, "VALUE = ?", new String[] { "gone" }));

        assertEquals(new TreeSet<String>(Arrays.asList(FDR)), new TreeSet<String>(query().keySet()));
    }

    @Test
    public void resetCommandsRemoveJustTheKeysThatDeletePolicyMarks() throws Exception {
        Map<String, String[]> removed = new HashMap<String, String[]>();
        // NO_CONFIG is in the RTN and CLEAR sets, which matches DeletePolicy's default for a key
        // with no config entry; UPDATE_PRI is in no set.
        removed.put("command_on_rtn", new String[] { RTN, NO_CONFIG });
        removed.put("command_on_scrtn", new String[] { SCRTN });
        removed.put("command_on_clear", new String[] { CLEAR, NO_CONFIG });
        removed.put("command_on_dfr", new String[] { FDR });
        String[] all = { RTN, SCRTN, CLEAR, FDR, UPDATE_PRI, NO_CONFIG };
        File[] cbsFiles = { new File("/persist/prop/ro_cust.prop"),
                new File("/persist/prop/rw_cust.prop"), new File("/persist/prop/persist.prop") };

        for (Map.Entry<String, String[]> command : removed.entrySet()) {
            // Each round inserts all six keys again and recreates the three prop files, because
            // the previous command removed some of them.
            for (String key : all) {
                insert(key, "v");
            }
            cbsFiles[0].getParentFile().mkdirs();
            for (File f : cbsFiles) {
                f.createNewFile();
            }

            // A reset is sent as a delete with a null where clause and the command name as the
            // only selection argument.
            mResolver.delete(URI, null, new String[] { command.getKey() });

            TreeSet<String> expected = new TreeSet<String>(Arrays.asList(all));
            expected.removeAll(Arrays.asList(command.getValue()));
            assertEquals(command.getKey(), expected, new TreeSet<String>(query().keySet()));
            // Only command_on_rtn is expected to delete the three prop files, and every other
            // command must leave them in place.
            boolean rtn = "command_on_rtn".equals(command.getKey());
            for (File f : cbsFiles) {
                assertEquals(command.getKey() + " " + f, !rtn, f.exists());
            }
        }
    }
}
