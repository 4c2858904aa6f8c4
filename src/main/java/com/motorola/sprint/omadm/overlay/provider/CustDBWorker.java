/*
 * Database worker whose store lives in /persist/omadm_cust_database/. It accepts only the keys
 * that DeletePolicy marks for deletion on RTN.
 */
package com.motorola.sprint.omadm.overlay.provider;

import android.content.Context;

import com.motorola.sprint.omadm.overlay.preload.DeletePolicy;

/**
 * cust preload DB worker.
 */
public class CustDBWorker extends DBWorker {

    /** DeletePolicy */
    DeletePolicy mPolicy;

    /**
     * Constructor
     * @param ctx Context
     * @param policy to judge delete when RTN. When want to change it to judge others policy, please change the code below.
     */
    public CustDBWorker(Context ctx, DeletePolicy policy) {
        // DBWorker creates the directory if it is missing and opens the database through a context
        // built on it.
        super(ctx, "/persist/omadm_cust_database/");
        mPolicy = policy;
    }

    @Override
    protected boolean isMySelectionArgs(final String uri) {
        // This is the exact complement of PersistDBWorker's test, so every key is stored by
        // exactly one of the two workers.
        return mPolicy.deleteOnRTN(uri);
    }

}
