/*
 * Robolectric tests that log through LogExt and read the output back from ShadowLog. They also
 * build LogConfig objects from Properties to check the level limit, the build-type rule, the tag
 * lists and boolean parsing. The build type is switched with ShadowBuild inside a test, so the
 * order of the setType calls decides what the assertions after them see.
 */
package com.motorola.android.omadm.common.internalshare.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.Log;

import com.motorola.android.omadm.common.internalshare.exception.ExceptionType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Properties;

/**
 * LogExt's logging to logcat, and LogConfig's rules on the settings that it reads.
 */
@RunWith(RobolectricTestRunner.class)
public class LoggingTest {

    private static LogConfig config(String... keysAndValues) {
        Properties properties = new Properties();
        // Reads the arguments as key and value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            properties.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return new LogConfig(properties);
    }

    @Test
    public void errorsAndWarningsReachLogcat() {
        Exception cause = new Exception("cause");
        LogExt.e("Caller", "an error");
        LogExt.w("Caller", cause);

        // Both calls land under the tag "OmaDmClient[1.0]", and the caller name goes into the
        // message as "[Caller]".
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("OmaDmClient[1.0]");
        assertEquals(2, logs.size());
        assertEquals(Log.ERROR, logs.get(0).type);
        assertTrue(logs.get(0).msg.endsWith("[Caller]an error"));
        assertEquals(Log.WARN, logs.get(1).type);
        assertEquals(cause, logs.get(1).throwable);
    }

    @Test
    public void levelAboveTheAllowedOneIsDroppedAndCappedAtInfoOnUserBuilds() {
        LogConfig warn = config("LOG_LEVEL", "WARN");
        assertTrue(warn.isLogglable("Tag", LogLevel.WARN));
        assertFalse(warn.isLogglable("Tag", LogLevel.INFO));

        // On a user build DEBUG is refused even though LOG_LEVEL asks for it, while eng allows it.
        ShadowBuild.setType("user");
        assertFalse(config("LOG_LEVEL", "DEBUG").isLogglable("Tag", LogLevel.DEBUG));
        ShadowBuild.setType("eng");
        assertTrue(config("LOG_LEVEL", "DEBUG").isLogglable("Tag", LogLevel.DEBUG));
    }

    @Test
    public void whiteListOverridesBlackListWhichDropsItsTags() {
        // With a white list only its tags pass, so A passes despite the black list and C fails.
        LogConfig white = config("LOG_WHITE_LIST", "A B", "LOG_BLACK_LIST", "A");
        assertTrue(white.isLogglable("A", LogLevel.ERROR));
        assertFalse(white.isLogglable("C", LogLevel.ERROR));

        LogConfig black = config("LOG_BLACK_LIST", "A B");
        assertFalse(black.isLogglable("B", LogLevel.ERROR));
        assertTrue(black.isLogglable("C", LogLevel.ERROR));
    }

    @Test
    public void invalidBooleanSettingFailsWithItsMessage() {
        try {
            // The constructor reads LOG_TO_FILE at once, so "maybe" fails during construction.
            config("LOG_TO_FILE", "maybe");
            fail("an invalid boolean was read");
        } catch (RuntimeException e) {
            assertEquals(ExceptionType.getDetailedMsg(ExceptionType.INVALID_BOOLEAN_VALUE, "LOG_TO_FILE", "maybe"),
                    e.getMessage());
        }
    }
}
