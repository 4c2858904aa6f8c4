/*
 * Severity levels for log calls, ERROR first and DEBUG last.
 */
package com.motorola.android.omadm.common.internalshare.log;

/**
 * Log levels. A higher ordinal means a more verbose level.
 */
public enum LogLevel {
    ERROR,
    WARN,
    INFO,
    DEBUG
}
