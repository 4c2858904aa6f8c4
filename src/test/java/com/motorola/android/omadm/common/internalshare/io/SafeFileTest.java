/*
 * JUnit tests for SafeFile's stream writes and reads, for its recovery from leftover files when it
 * is constructed, and for IoUtils's handling of missing files. Each test works inside a
 * TemporaryFolder, so no file outlives it. The tests expect a finished write to leave no ".new" or
 * ".bak" file next to the target, and a failed rename to name both of its paths.
 */
package com.motorola.android.omadm.common.internalshare.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.motorola.android.omadm.common.internalshare.exception.ExceptionType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * SafeFile's writes and its recovery at construction, and the IoUtils file operations under it.
 */
public class SafeFileTest {
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    /**
     * Writes the raw file without SafeFile, to set up leftovers before a SafeFile is built.
     */
    private static void write(File file, String text) throws IOException {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(SafeFile safeFile) throws IOException {
        InputStream in = safeFile.getInputStream();
        try {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    private static void writeSafely(SafeFile safeFile, String text) throws IOException {
        OutputStream out = safeFile.getOutputStream();
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.close();
    }

    @Test
    public void writtenContentIsReadBackReplacedWithoutLeftoversAndKeptOnASecondClose() throws Exception {
        File file = new File(mFolder.getRoot(), "node.cfg");
        SafeFile safeFile = new SafeFile(file);

        writeSafely(safeFile, "first");
        assertEquals("first", read(safeFile));

        writeSafely(safeFile, "second");
        assertEquals("second", read(safeFile));
        // After a finished write, neither the ".new" nor the ".bak" file of node.cfg may remain.
        assertFalse(new File(file.getPath() + ".new").exists());
        assertFalse(new File(file.getPath() + ".bak").exists());

        OutputStream out = safeFile.getOutputStream();
        out.write("third".getBytes(StandardCharsets.UTF_8));
        out.close();
        // A second close must not disturb the written content, so the read still gives "third".
        out.close();
        assertEquals("third", read(safeFile));
    }

    @Test
    public void constructionDropsLeftoverNewAndRestoresLoneBak() throws Exception {
        File kept = new File(mFolder.getRoot(), "kept.cfg");
        File keptNew = new File(kept.getPath() + ".new");
        // kept.cfg has a complete file and a partial ".new"; construction must keep the complete
        // one and delete the ".new".
        write(kept, "complete");
        write(keptNew, "partial");
        assertEquals("complete", read(new SafeFile(kept)));
        assertFalse(keptNew.exists());

        File lost = new File(mFolder.getRoot(), "lost.cfg");
        File lostBak = new File(lost.getPath() + ".bak");
        // Only the ".bak" exists for lost.cfg, so construction must restore it as the file and
        // remove the backup.
        write(lostBak, "backup");
        assertEquals("backup", read(new SafeFile(lost)));
        assertFalse(lostBak.exists());
    }

    @Test
    public void ioUtilsSkipMissingFilesAndNameBothPathsOfAFailedRename() throws Exception {
        File missing = new File(mFolder.getRoot(), "missing");
        // Neither call may throw when the source file is missing.
        IoUtils.removeFileIfExists(missing);
        IoUtils.renameFileIfExists(missing, new File(mFolder.getRoot(), "other"));

        File src = mFolder.newFile("src");
        File dst = new File(mFolder.getRoot(), "no/such/dir/dst");
        try {
            // The destination folder does not exist, so the rename fails, and its message must
            // name both src and dst as ExceptionType.getDetailedMsg formats them.
            IoUtils.renameFileIfExists(src, dst);
            fail("rename into a missing folder succeeded");
        } catch (IOException e) {
            assertEquals(ExceptionType.getDetailedMsg(ExceptionType.RENAME_FILE_UNSUCCESSFULLY, src, dst),
                    e.getMessage());
        }
    }
}
