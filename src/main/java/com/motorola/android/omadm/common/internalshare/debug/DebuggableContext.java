/*
 * Sends the file, cache, database and shared-preference locations of a wrapped Context to folders
 * given at construction, while every other call goes through ContextWrapper to the base context.
 */
package com.motorola.android.omadm.common.internalshare.debug;

import android.content.Context;
import android.content.ContextWrapper;

import java.io.File;

/**
 * DebuggableContext wraps a Context and answers its folders from the folders it is given, so
 * that files, caches, databases and shared preferences can be kept outside the app's data folder.
 */
public class DebuggableContext extends ContextWrapper {
    private final File mFilesDir;
    private final File mCacheDir;
    private final File mDatabaseDir;
    private final File mSharedPrefsDir;

    public DebuggableContext(Context base, File filesDir, File cacheDir, File databaseDir,
            File sharedPrefsDir) {
        super(base);
        mFilesDir = filesDir;
        mCacheDir = cacheDir;
        mDatabaseDir = databaseDir;
        mSharedPrefsDir = sharedPrefsDir;
    }

    @Override
    public File getFilesDir() {
        return mFilesDir;
    }

    @Override
    public File getCacheDir() {
        return mCacheDir;
    }

    @Override
    public File getDatabasePath(String name) {
        // Database names go directly under mDatabaseDir with no extension added, so "pridata"
        // gives databaseDir/pridata; the folder itself is not created here.
        return new File(mDatabaseDir, name);
    }

    @Override
    public File getSharedPreferencesPath(String name) {
        // Appends ".xml" to the name, so "settings" maps to sharedPrefsDir/settings.xml.
        return new File(mSharedPrefsDir, name + ".xml");
    }
}
