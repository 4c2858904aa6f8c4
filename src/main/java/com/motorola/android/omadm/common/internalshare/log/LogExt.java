/*
 * Static logging front end: its static initializer registers one LogcatExt logger, configured at
 * DEBUG when ro.debuggable is 1 and at INFO otherwise. Each e/w call funnels through log(), which
 * decorates the tag and message and hands them to every registered logger. The debuggable flag is
 * read once at class load, and LogConfig may still cap DEBUG at INFO on builds other than eng or
 * userdebug.
 */
package com.motorola.android.omadm.common.internalshare.log;

import android.os.SystemProperties;

import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;
import com.motorola.android.omadm.common.internalshare.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class LogExt {
    private static final String SELF_TAG = Utils.getShortClassName(LogExt.class);

    private static final boolean DBG = SystemProperties.getInt("ro.debuggable", 0) == 1;
    private static String sTag = "OmaDmClient";
    private static String sVersion = "1.0";
    private static final List<AbstractLog> sLoggerList = new ArrayList<AbstractLog>();

    static {
        addDefaultLogPlugin();
    }

    private static void addDefaultLogPlugin() {
        Properties properties = new Properties();

        if (DBG) {
            properties.put("LOG_LEVEL", LogLevel.DEBUG.name());
        } else {
            properties.put("LOG_LEVEL", LogLevel.INFO.name());
        }

        LogConfig config = new LogConfig(properties);

        LogcatExt logcatExt = new LogcatExt(config); // to print log to logcat
        sLoggerList.add(logcatExt);
    }

    private static void log(LogLevel logLevel, String TAG, String msg) {
        log(logLevel, TAG, msg, null);
    }

    /**
     * For TAG "IoUtils" on thread 12 named "main", loggers receive tag "OmaDmClient[1.0]", subtag
     * "[12-main][IoUtils]" and message "[12-main][IoUtils]" + msg; the throwable overload is
     * chosen only when tr is non-null.
     */
    private static void log(LogLevel logLevel, String TAG, String msg, Throwable tr) {
        ArgumentUtils.checkForNull(logLevel);
        ArgumentUtils.checkForNull(TAG);

        String finaltag= getTAG();
        String subtag = getSubTag(TAG);
        String finalMsg = subtag + msg;

        for (int i = 0; i < sLoggerList.size(); i++) {
            AbstractLog logger = sLoggerList.get(i);

            if (tr != null) {
                logger.log(logLevel, finaltag, subtag, finalMsg, tr);
            } else {
                logger.log(logLevel, finaltag, subtag, finalMsg);
            }
        }
    }

    private static String getSubTag(String TAG) {
        return "[" + Thread.currentThread().getId() + "-" + Thread.currentThread().getName() + "][" + TAG + "]";
    }

    private static String getTAG() {
        return sTag + "[" + sVersion + "]";
    }

    public static void e(String TAG, String msg) {
        log(LogLevel.ERROR, TAG, msg);
    }

    public static void w(String TAG, String msg, Throwable tr) {
        log(LogLevel.WARN, TAG, msg, tr);
    }

    public static void e(String TAG, String msg, Throwable tr) {
        log(LogLevel.ERROR, TAG, msg, tr);
    }

    /**
     * Passes an empty message, so the logged text is just the subtag and the exception carries the
     * detail.
     */
    public static void w(String TAG, Exception e) {
        w(TAG, "", e);
    }

    public static void e(String TAG, Throwable tr) {
        e(TAG, "", tr);
    }
}
