package com.motorola.android.omadm.common.internalshare.log;

/**
 * A logger that LogExt hands each log call to. It writes only what its LogConfig allows.
 */
public abstract class AbstractLog {

    /**
     * @param logLevel level of the message
     * @param tag the tag to log under
     * @param subtag the thread and caller part of the message
     * @param msg the message, subtag included
     */
    public abstract void log(LogLevel logLevel, String tag, String subtag, String msg);

    /**
     * Same as {@link #log(LogLevel, String, String, String)}, with a throwable to log.
     */
    public abstract void log(LogLevel logLevel, String tag, String subtag, String msg, Throwable tr);
}
