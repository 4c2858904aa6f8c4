/*
 * Turns a Properties set into a fixed logging filter: the constructor reads LOG_LEVEL,
 * LOG_WHITE_LIST, LOG_BLACK_LIST, LOG_TO_FILE and LOG_FILE_DIRECTORY once, and isLogglable then
 * answers per tag and level from those stored values. A missing LOG_LEVEL falls back to INFO, and
 * builds other than eng or userdebug are capped at INFO.
 */
package com.motorola.android.omadm.common.internalshare.log;

import android.os.Build;

import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;
import com.motorola.android.omadm.common.internalshare.util.PropertiesUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

public class LogConfig {
    private LogLevel mAllowedLogLevel = null;
    private List<String> mWhiteList = null;
    private List<String> mBlackList = null;
    private boolean mLogToFile = false;
    private String mLogFileDirectory = "";

    public LogConfig(Properties properties) {
        ArgumentUtils.checkForNull(properties);

        mAllowedLogLevel = getLogLevel(properties);
        mWhiteList = getWhiteList(properties);
        mBlackList = getBlackList(properties);
        mLogToFile = getLogToFile(properties);
        mLogFileDirectory = getLogFileDirectory(properties);
    }

    private static boolean isEngDebugBuild() {
        return "eng".equalsIgnoreCase(Build.TYPE) || "userdebug".equalsIgnoreCase(Build.TYPE);
    }

    private LogLevel getLogLevel(Properties properties) {
        String logLevelStr = PropertiesUtils.getString(properties, "LOG_LEVEL", LogLevel.INFO.name());
        // valueOf is case-sensitive and throws IllegalArgumentException for a name that is not a
        // LogLevel constant, so a bad LOG_LEVEL makes construction fail.
        LogLevel logLevel = LogLevel.valueOf(logLevelStr);

        if (!isEngDebugBuild()) {
            // If the log level is more verbose than INFO, cap it at INFO.
            if (logLevel.ordinal() > LogLevel.INFO.ordinal()) {
                logLevel = LogLevel.INFO;
            }
        }

        return logLevel;
    }

    private List<String> getWhiteList(Properties properties) {
        return getList(properties, "LOG_WHITE_LIST");
    }

    private List<String> getList(Properties properties, String propertiesKey) {
        List<String> list;
        String listStr = properties.getProperty(propertiesKey);

        if (listStr == null || listStr.trim().length() == 0) {
            list = Collections.emptyList(); // just reuse the empty list
        } else {
            // Splits on single spaces: "Foo Bar" gives [Foo, Bar], but "Foo  Bar" also yields an
            // empty entry between them; the list from Arrays.asList is fixed-size.
            String[] keywords = listStr.split(" ");
            list = Arrays.asList(keywords);
        }

        return list;
    }

    private List<String> getBlackList(Properties properties) {
        return getList(properties, "LOG_BLACK_LIST");
    }

    private boolean getLogToFile(Properties properties) {
        return PropertiesUtils.getBoolean(properties, "LOG_TO_FILE", false);
    }

    private String getLogFileDirectory(Properties properties) {
        return PropertiesUtils.getString(properties, "LOG_FILE_DIRECTORY", "");
    }

    /**
     * The level check comes first; after it, a non-empty white list decides alone, so a tag in
     * both lists is logged and the black list matters only when the white list is empty. E.g. with
     * INFO allowed, DEBUG is refused for every tag.
     */
    public boolean isLogglable(String tag, LogLevel logLevel) {
        boolean loggable;

        if (logLevel.ordinal() > mAllowedLogLevel.ordinal()) {
            loggable = false;
        } else if (mWhiteList.size() > 0) {
            loggable = mWhiteList.contains(tag);
        } else if (mBlackList.size() > 0 && mBlackList.contains(tag)) {
            loggable = false;
        } else {
            loggable = true;
        }

        return loggable;
    }
}
