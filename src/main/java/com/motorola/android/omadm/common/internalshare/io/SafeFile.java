package com.motorola.android.omadm.common.internalshare.io;

import android.content.Context;

import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SafeFile encapsulates input operation and output operation to a specified file
 * to make sure the file is always in a good state. This class helps to write
 * information to the specified fie safely. IT IS RECOMMENDED:
 *   1. invoke getInputStream() to read the file in safe state.
 *   2. invoke getOutputStream() and do the write operation in a separate thread,
 *      and make sure that the separate thread doesn't restart automatically.
 *      Or multiple threads will try to write one file, simultaneously.
 * After all these operation have been accomplished, invoke close() method of
 * the returned OutputStream instance.
 */
public class SafeFile {
    /**
     * After a successful close of a stream from getOutputStream, mFile holds the latest content
     * and neither the .bak nor the .new file remains.
     */
    private File mFile = null; // The specified file
    private File mBakFile = null; // The backup file of specified file
    private File mNewFile = null; // The temporary work file that is used to save new updated contents

    /**
     * SafeFile's Constructor works as following steps:
     *   1. Initiate:
     *      1.1 mFile is initialized by specified file argument
     *      1.2 mBakFile is initialized by mFile with a suffix ".bak"
     *      1.3 mNewFile is initialized by mFile with a suffix ".new"
     *   2. Validate the initialized file:
     *      2.1 remove mNewFile if it has been existed
     *      2.2 if mFile is not existed, use mBakfile instead of mFile
     *
     * If any exception occurs in this constructor, please try to use it again
     * only if you are sure that the specified file is readable and writable.
     *
     * @param file The expected writable file
     * @throws IOException
     */
    public SafeFile(File file) throws IOException {
        ArgumentUtils.checkForNull(file);

        mFile = file;
        // Both helper files sit beside the target. For /data/x.cfg they are /data/x.cfg.bak and
        // /data/x.cfg.new, so the renames between them stay on one filesystem.
        mBakFile = new File(file.getAbsolutePath() + ".bak");
        mNewFile = new File(file.getAbsolutePath() + ".new");

        // Clears any state left by an earlier write that was interrupted, before this instance
        // reads or writes.
        removeTemporaryFiles();
    }

    /**
     * This method removes temporary files:
     *   1. Remove mNewFile if it has been existed
     *   2. Remove mBakFile if mFile has been existed. If mFile is not existed, rename mBakFile
     *      to mFile instead of deleting mBakFile. Because mFile is more important.
     *
     * Please never call this method in other field of SafeFile if you are not sure that
     * there are no threads which try to access the mFile and/or mNewFile of this SafeFile
     * instance at the same time.
     *
     * If any exception occurs in this method, retry it to sync the difference between
     * mFile and mNewFile. Otherwise the mFile maybe contain the inconsistent content
     * between its presentation and its caching value.
     *
     * @throws IOException
     */
    private void removeTemporaryFiles() throws IOException {
        // A leftover .new file was never renamed into place, so it is treated as a partial write
        // and always discarded first.
        removeNewFileIfExists();

        // If mFile exists, the last write got past the rename, so mFile is current and the .bak is
        // stale. If only the .bak exists, the write stopped between backup and rename, and the
        // .bak holds the last complete content.
        if (exists()) {
            removeBakFileIfExists();
        } else if (bakFileExists()) {
            recoverBakFile();
        }
    }

    /**
     * This method removes mNewFile and is invoked by removeTemporaryFiles() method and
     * by the close() method of OutputStreamExt after a failed write.
     *
     * If delete operation fails because of any IOException, throw an IOException with detailed
     * message.
     *
     * @throws IOException
     * @see removeTemporaryFiles
     */
    private void removeNewFileIfExists() throws IOException {
        IoUtils.removeFileIfExists(mNewFile);
    }

    /**
     * This method tests whether mFile is existed or not.
     *
     * @return true if mFile is existed; false otherwise.
     */
    public boolean exists() {
        // A directory at this path counts as not existing.
        return mFile.isFile();
    }

    /**
     * This method removes mBakFile and is invoked by removeTemporaryFiles().
     *
     * If delete operation fails because of any IOException, throw an IOException with detailed
     * message.
     *
     * @throws IOException
     * @see removeTemporaryFiles
     */
    private void removeBakFileIfExists() throws IOException {
        IoUtils.removeFileIfExists(mBakFile);
    }

    /**
     * This method tests whether mBakFile is existed or not.
     *
     * @return true if mBakFile is existed, otherwise return false.
     */
    private boolean bakFileExists() {
        return mBakFile.isFile();
    }

    /**
     * This method recovers mBakFile by renaming mBakFile to mFile if and only if mBakFile
     * has been existed. The purpose of this method is to recover mFile to a correct state.
     * It is only called by removeTemporaryFiles() method, only if mFile is not existed but
     * mBakFile is.
     *
     * Like other operation, if any exception occurs in this method, retry it to make sure
     * that mFile and mNewFile share the identical content.
     *
     * @throws IOException
     * @see removeTemporaryFiles
     */
    private void recoverBakFile() throws IOException {
        IoUtils.renameFileIfExists(mBakFile, mFile);
    }

    /**
     * This method works as following steps:
     *   1. change the read permission of mNewFile (Optional);
     *   2. rename mFile as mBakFileIfExist if it exist
     *   3. rename mNewFile as mFile
     *   4. remove mBakFile if it has been existed
     *
     * If any exception occurs, retry it to make sure that the mFile and mNewFile share
     * identical content.
     *
     * @throws IOException
     */
    private void formalizeNewFile(int mode) throws IOException {
        // The order matters. mFile is moved aside before .new takes its name, so at every moment
        // mFile or .bak holds a complete version, and the constructor's recovery depends on that.
        // If a step throws, the later steps are skipped and the files are left for that recovery.
        changeReadPermissionIfNeed(mode);

        backupOriginalFileIfExists();

        renameNewFile();

        removeBakFileIfExists();
    }

    /**
     * This method changes mNewFile's read permission to readable for others, if mode argument
     * is MODE_WORLD_READABLE.
     *
     * @param mode
     */
    private void changeReadPermissionIfNeed(int mode) {
        if (mode == Context.MODE_WORLD_READABLE) {
            // Grants read access to all users, not only the owner. The boolean result is ignored.
            mNewFile.setReadable(true, false);
        }
    }

    /**
     * This method backups original mFile as mBakFile, if mFile is existed and therefore
     * it is original instead of newly-created.
     *
     * @throws IOException
     * @see formalizeNewFile
     */
    private void backupOriginalFileIfExists() throws IOException {
        // On the first write mFile does not exist yet, so this is a no-op and no backup is made.
        IoUtils.renameFileIfExists(mFile, mBakFile);
    }

    /**
     * This method renames mNewFile to mFile. Therefore mFile will stand for the new updated content.
     *
     * @throws IOException
     * @see formalizeNewFile
     */
    private void renameNewFile() throws IOException {
        IoUtils.renameFileIfExists(mNewFile, mFile);
    }

    /**
     * This method returns a new FileInputStream associated with mFile. Because when OutputStream's
     * close() is invoked, mNewFile will be renamed as mFile, this InputStream is guaranteed to
     * get the new content instead of old.
     *
     * @return an new InputStream.
     * @throws IOException
     */
    public InputStream getInputStream() throws IOException {
        // Only mFile is read, never .new, so a reader sees the last formalized content. This
        // throws FileNotFoundException while mFile does not exist.
        return new FileInputStream(mFile);
    }

    /**
     * This method creates and returns an OutputStream object associated with the mNewFile of
     * current instance of SafeFile. The returned OutputStream's close() method has been
     * overridden.
     *
     * IT IS VERY IMPORTANT for class users to make sure that the output streams created by this
     * method are only visit by one only thread in one only process at one time; otherwise the
     * mFile and its backup file, mBakFile might be contaminated.
     *
     * @return an new OutputStream.
     * @throws IOException
     */
    public OutputStream getOutputStream() throws IOException {
        return getOutputStream(Context.MODE_PRIVATE);
    }

    /**
     * This method creates and returns an OutputStream object associated with the mNewFile of
     * current instance of SafeFile. The returned OutputStream's close() method has been
     * overridden.
     * The mode argument can be Context.MODE_WORLD_READABLE or Context.MODE_PRIVATE
     *
     * IT IS VERY IMPORTANT for class users to make sure that the output streams created by this
     * method are only visit by one only thread in one only process at one time; otherwise the
     * mFile and its backup file, mBakFile might be contaminated.
     *
     * @param mode - Context.MODE_WORLD_READABLE or Context.MODE_PRIVATE
     *
     * @return an new OutputStream.
     * @throws IOException
     */
    public OutputStream getOutputStream(int mode) throws IOException {
        // Each call opens .new afresh and truncates it, so only one stream per SafeFile may be
        // open at a time.
        return new OutputStreamExt(mode);
    }

    /**
     * OutputStreamExt is an extended OutputStream to replace the close method of its base class.
     * Its close() works as following steps:
     *   1. close the underlying stream;
     *   2. if no write exception occurred, formalize the newly-created file with the mode
     *      argument passed to getOutputStream(); otherwise remove the newly-created file.
     * Once close has succeeded, a further close does nothing.
     *
     * If any exception occurs, retry it to make sure that the mFile and mNewFile share identical
     * content.
     */
    private class OutputStreamExt extends OutputStream {
        private OutputStream mOs = null;
        /**
         * Set to false on the first failed write or flush and never reset, so a single failure
         * makes close discard the work file.
         */
        private boolean mNoWriteException = true; // Default value set to true;
        private int mMode = Context.MODE_PRIVATE;
        private boolean mClosed = false; // After a close that succeeded, close does nothing

        /**
         * This mode argument can be Context.MODE_WORLD_READABLE or Context.MODE_PRIVATE
         * 
         * @param mode
         * @throws FileNotFoundException
         */
        public OutputStreamExt(int mode) throws FileNotFoundException {
            // Creates or truncates the .new file. mFile is not touched until close.
            mOs = new FileOutputStream(mNewFile);
            mMode = mode;
        }

        /**
         * Only the single-byte write is overridden. OutputStream's array writes call this method,
         * so their failures are recorded too.
         */
        @Override
        public void write(int oneByte) throws IOException {
            try {
                mOs.write(oneByte);
            } catch (IOException e) {
                mNoWriteException = false;
                throw e;
            }
        }

        @Override
        public void close() throws IOException {
            if (mClosed) {
                return;
            }
            // The stream is closed before any rename or delete. If this close throws, nothing is
            // formalized and .new stays behind for the next constructor to remove.
            mOs.close();

            if (mNoWriteException) {
                formalizeNewFile(mMode);
            } else {
                // A partly written .new file is dropped and mFile keeps its previous content.
                removeNewFileIfExists();
            }
            mClosed = true;
        }

        @Override
        public void flush() throws IOException {
            try {
                // A failed flush also marks the write as failed, so close will discard the work
                // file.
                mOs.flush();
            } catch (IOException e) {
                mNoWriteException = false;
                throw e;
            }
        }
    }
}
