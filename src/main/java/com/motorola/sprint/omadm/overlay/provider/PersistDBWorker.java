/*
 * Database worker whose store lives in /persist/omadm_database/. It accepts only keys that
 * DeletePolicy keeps on RTN.
 */
package com.motorola.sprint.omadm.overlay.provider;

import android.content.Context;

import com.motorola.sprint.omadm.overlay.preload.DeletePolicy;

/**
 * p preload DB worker 
 * 
 */
public class PersistDBWorker extends DBWorker {

    /** 
     * @param ctx
     * @param policy the delete policy to judge it is need be deleted when RTN  
     */
    public PersistDBWorker(Context ctx, DeletePolicy policy) {
        // mPolicy is assigned after super returns, but the base constructor does not call
        // isMySelectionArgs, so this order is harmless.
        super(ctx, "/persist/omadm_database/");
        mPolicy = policy;
    }

    /** DeletePolicy */
    DeletePolicy mPolicy;

    @Override
    protected boolean isMySelectionArgs(final String uri) {
        // This negates CustDBWorker's test, so each key belongs to exactly one of the two stores.
        return !mPolicy.deleteOnRTN(uri);
    }

}
