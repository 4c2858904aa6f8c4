/*
 * Writes log calls to Android logcat once the shared LogConfig allows the tag and level; the
 * four-argument log passes to the five-argument one with a null throwable.
 */
package com.motorola.android.omadm.common.internalshare.log;

import android.util.Log;

import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;

/**
 * LogcatExt prints the log to logcat at the priority of the log level.
 */
public class LogcatExt extends AbstractLog {
    private final LogConfig mConfig;

    public LogcatExt(LogConfig config) {
        ArgumentUtils.checkForNull(config);

        mConfig = config;
    }

    @Override
    public void log(LogLevel logLevel, String tag, String subtag, String msg) {
        log(logLevel, tag, subtag, msg, null);
    }

    @Override
    public void log(LogLevel logLevel, String tag, String subtag, String msg, Throwable tr) {
        // The check comes before the switch, so a refused message never reaches logcat.
        if (!mConfig.isLogglable(tag, logLevel)) {
            return;
        }

        switch (logLevel) {
            case ERROR:
                Log.e(tag, msg, tr);
                break;
            case WARN:
                Log.w(tag, msg, tr);
                break;
            case INFO:
                Log.i(tag, msg, tr);
                break;
            // DEBUG, the only level left, maps to Log.d.
            default:
                Log.d(tag, msg, tr);
                break;
        }
    }
}
