/*
 * Answers, for a given key, whether its stored value should be deleted on each reset kind (RTN,
 * SC_RTN, CLEAR or FDR), using the PriConfigData map. A key flagged updatePRI is never deleted.
 * Keys missing from the map get opposite defaults: they are deleted on RTN and CLEAR but kept on
 * SC_RTN and FDR.
 */
package com.motorola.sprint.omadm.overlay.preload;

import java.util.HashMap;

/**
 * delete policy facade
 */
public class DeletePolicy {

    /** config data Map */
    private HashMap<String, PriConfigData> mConfigMap = null;

    /**
     * Constructor,need accept a PriConfigData Map
     * 
     * @param map PriConfigData Map
     */
    public DeletePolicy(HashMap<String, PriConfigData> map) {
        // The map is kept by reference, not copied. A null map makes every query throw
        // NullPointerException.
        mConfigMap = map;
    }

    /**
     * Check the uri to judge if this uri need delete when RTN
     * 
     * @param uri --> KEY String
     * @return true when need delete
     */
    public boolean deleteOnRTN(String uri) {
        PriConfigData cf = mConfigMap.get(uri);
        // Example: config "CHR:false:true:false:false:false" gives true, but setting its updatePRI
        // field to true gives false. Because the database workers route storage through this
        // method, a key missing from the config is also treated as deletable.
        return null == cf ? true : (cf.isResetOnRTN() && !cf.isUpdatePRI());
    }

    /**
     * Check the uri to judge if this uri need delete when SC_RTN
     * 
     * @param uri --> KEY String
     * @return true when need delete
     */
    public boolean deleteOnSCRTN(String uri) {
        PriConfigData cf = mConfigMap.get(uri);
        // A key missing from the config is never deleted on SC_RTN.
        return cf != null && cf.isResetSCRTN() && !cf.isUpdatePRI();
    }

    /**
     * Check the uri to judge if this uri need delete when CLEAR
     * 
     * @param uri --> KEY String
     * @return true when need delete
     */
    public boolean deleteOnCLEAR(String uri) {
        PriConfigData cf = mConfigMap.get(uri);
        // As with RTN, a key missing from the config is deleted on CLEAR.
        return null == cf ? true : (cf.isResetOnCLEAR() && !cf.isUpdatePRI());
    }

    /**
     * Check the uri to judge if this uri need delete when FDR
     * 
     * @param uri --> KEY String
     * @return true when need delete
     */
    public boolean deleteOnFDR(String uri) {
        PriConfigData cf = mConfigMap.get(uri);
        // A key missing from the config is never deleted on FDR.
        return cf != null && cf.isResetOnFDR() && !cf.isUpdatePRI();
    }
}
