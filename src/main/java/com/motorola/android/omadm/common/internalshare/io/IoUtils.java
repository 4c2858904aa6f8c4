package com.motorola.android.omadm.common.internalshare.io;

import com.motorola.android.omadm.common.internalshare.exception.ExceptionType;
import com.motorola.android.omadm.common.internalshare.log.LogExt;
import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;
import com.motorola.android.omadm.common.internalshare.util.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * IoUtils provides some utility method for Input/OutPut operation.
 */
public class IoUtils {
    private static final String TAG = Utils.getShortClassName(IoUtils.class);

    /**
     * This method close specified InputStream without throwing out any exception.
     * Appropriate call of {@link InputStream.close()} to make sure that its
     * underlying resources are freed. If source argument is <code>null</code>, this method
     * simply return without invoking {@link InputStream.close()} for it and without throwing
     * out exception.
     *
     * @param is An instance of specified InputStream.
     */
    public static void closeInputStreamSilently(InputStream is) {
        // A null stream is skipped, so this can be called from a finally block even when opening
        // the stream failed.
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                // A failed close is only logged as a warning. The caller never sees it.
                LogExt.w(TAG, e);
            }
        }
    }

    /**
     * This method close specified OutputStream without throwing out any exception.
     * Appropriate call of {@link OutputStream.close()} to make sure that its
     * underlying resources are freed. If source argument is <code>null</code>, this method
     * simply return without invoking {@link OutputStream.close()} for it and without throwing
     * out exception.
     *
     * @param os An instance of specified OutputStream.
     */
    public static void closeOutputStreamSilently(OutputStream os) {
        if (os != null) {
            try {
                os.close();
            } catch (IOException e) {
                LogExt.w(TAG, e);
            }
        }
    }

    /**
     * This method removes specified existed file. Please
     * try to call this method only if you are sure that the specified existed
     * file should be removed.
     *
     * If this method fail to remove the specified file, throw out IOException with
     * description "fail to delete file " + specified file's absolute path.
     *
     * @param existedFile An instance of existed file.
     * @throws IOException
     */
    public static void removeFileIfExists(File existedFile) throws IOException {
        ArgumentUtils.checkForNull(existedFile);

        // isFile() is false for a missing path and for a directory, so both return without error.
        // An IOException is thrown only when a regular file exists and delete() returns false.
        if (existedFile.isFile() && !existedFile.delete()) {
            throw new IOException(ExceptionType.getDetailedMsg(ExceptionType.DELETE_FILE_UNSUCCESSFULLY, existedFile));
        }
    }

    /**
     * This method rename the specified srcFile to dstFile if and only if the srcFile is existed.
     *
     * If this method fails to rename the srcFile, throw out IOException with description
     * "fail to rename file srcFile's absolute path to dstFile absolute path"
     *
     * @param srcFile An instance of existed file
     * @param dstFile An instance of dest file
     * @throws IOException
     */
    public static void renameFileIfExists(File srcFile, File dstFile) throws IOException {
        ArgumentUtils.checkForNull(srcFile);
        ArgumentUtils.checkForNull(dstFile);

        // A missing source is a no-op, not an error. renameTo reports failure by returning false
        // rather than throwing, so that false is turned into an IOException naming both paths.
        if (srcFile.isFile() && !srcFile.renameTo(dstFile)) {
            throw new IOException(ExceptionType.getDetailedMsg(ExceptionType.RENAME_FILE_UNSUCCESSFULLY, srcFile, dstFile));
        }
    }
}
