package com.motorola.sprint.omadm.imports;

import com.motorola.android.omadm.sprint.externalinterface.overlay.OverlayDataConstants;

/**
 * OMADM Overlay i Provider preload data constants.
 */
public class PriDataConstants extends OverlayDataConstants {
    /** PRi provider loads data with table structure */
    public static final String[] TABL_COLUMS = new String[] { "KEY", "VALUE",
            "TYPE", "LAST_UPDATE" };
}
