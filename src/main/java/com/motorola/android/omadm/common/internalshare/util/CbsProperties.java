/*
 * Deletes three fixed property files under the persist partition when deletePropFiles is called; a
 * missing file or a failed deletion is never reported to the caller.
 */
package com.motorola.android.omadm.common.internalshare.util;

import java.io.File;

/**
 * CbsProperties class used to manage CBS Properties
 */
public class CbsProperties {

    /**
     * Delete the customer and persist property files.
     */
    public static void deletePropFiles() {
        deletePropFile("/persist/prop/ro_cust.prop");
        deletePropFile("/persist/prop/rw_cust.prop");
        deletePropFile("/persist/prop/persist.prop");
    }

    /**
     * Delete the file. Errors are ignored.
     * @param filename Name of file to delete
     */
    private static void deletePropFile(String filename) {
        File propFile = new File(filename);
        if (propFile != null) {
            // The boolean returned by File.delete is dropped, so a missing file and a failed
            // deletion look the same to the caller.
            propFile.delete();
        }
    }
}
