/*
 * Builds human-readable failure messages for a fixed set of error kinds, used as the text of
 * exceptions such as the IOException thrown when a file delete or rename fails. Each
 * getDetailedMsg overload takes the arguments that one message shape needs and accepts only the
 * types in its own switch. Any other constant throws RuntimeException naming the type, so a caller
 * must pair each type with the overload that lists it.
 */
package com.motorola.android.omadm.common.internalshare.exception;

import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;

import java.io.File;

/**
 * ExceptionType is an enumeration that defines a closed collection of exception types.
 */
public enum ExceptionType {
    CREATE_FILE_UNSUCCESSFULLY,
    DELETE_FILE_UNSUCCESSFULLY,
    RENAME_FILE_UNSUCCESSFULLY,
    INVALID_BOOLEAN_VALUE,
    CREATE_DIR_UNSUCCESSFULLY,
    OPEN_FILE_UNSUCCESSFULLY,
    NONSUPPORT_MULTIPLE_NODES_OPERATION;

    /**
     * Single-file messages append the absolute path, e.g. DELETE_FILE_UNSUCCESSFULLY with new
     * File("/data/a.txt") gives "fail to delete file /data/a.txt"; a relative path is resolved
     * against the working directory.
     */
    public static String getDetailedMsg(ExceptionType type, File fileNode) {
        ArgumentUtils.checkForNull(type);
        ArgumentUtils.checkForNull(fileNode);

        String detailedMsg;

        switch (type) {
            case CREATE_FILE_UNSUCCESSFULLY:
                detailedMsg = "fail to create file " + fileNode.getAbsolutePath();
                break;
            case DELETE_FILE_UNSUCCESSFULLY:
                detailedMsg = "fail to delete file " + fileNode.getAbsolutePath();
                break;
            case CREATE_DIR_UNSUCCESSFULLY:
                detailedMsg = "fail to create dir " + fileNode.getAbsolutePath();
                break;
            case OPEN_FILE_UNSUCCESSFULLY:
                detailedMsg = "fail to open file " + fileNode.getAbsolutePath();
                break;
            default:
                throw new RuntimeException("fail to handle type " + type);
        }

        return detailedMsg;
    }

    public static String getDetailedMsg(ExceptionType type, File srcFileNode, File dstFileNode) {
        ArgumentUtils.checkForNull(type);
        ArgumentUtils.checkForNull(srcFileNode);
        ArgumentUtils.checkForNull(dstFileNode);

        String detailedMsg;

        switch (type) {
            case RENAME_FILE_UNSUCCESSFULLY:
                detailedMsg = "fail to rename file " + srcFileNode.getAbsolutePath() + " to " + dstFileNode.getAbsolutePath();
                break;
            default:
                throw new RuntimeException("fail to handle type " + type);
        }

        return detailedMsg;
    }

    /**
     * Only INVALID_BOOLEAN_VALUE is accepted here; e.g. key "LOG_TO_FILE" with value "yes" gives
     * "invalid boolean value string yes for key LOG_TO_FILE".
     */
    public static String getDetailedMsg(ExceptionType type, String key, String value) {
        ArgumentUtils.checkForNull(type);
        ArgumentUtils.checkForNull(key);
        ArgumentUtils.checkForNull(value);

        String detailedMsg;

        switch (type) {
            case INVALID_BOOLEAN_VALUE:
                detailedMsg = "invalid boolean value string " + value + " for key " + key;
                break;
            default:
                throw new RuntimeException("fail to handle type " + type);
        }

        return detailedMsg;
    }
}
