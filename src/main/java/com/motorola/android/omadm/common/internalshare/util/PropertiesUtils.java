/*
 * Reads typed values from a java.util.Properties object, returning either a String or a Boolean.
 * Every method checks its arguments with ArgumentUtils before reading. The overloads that take a
 * default delegate to the plain getter and use the default only when that getter returns null.
 * Boolean parsing is strict: a value that is present but is neither "true" nor "false" throws
 * instead of falling back.
 */
package com.motorola.android.omadm.common.internalshare.util;

import com.motorola.android.omadm.common.internalshare.exception.ExceptionType;

import java.util.Properties;

/**
 * This class provides generic utility functions to read data from a java.util.Properties object.
 */
public class PropertiesUtils {

    /**
     * Retrieves the value of a string from a Properties object using its key.
     * 
     * @param props the properties to read.
     * @param key the key to search in the properties object.
     * @return the String value in the properties object.
     */
    public static String getString(Properties props, String key) {
        // The argument checks run before any lookup, so a bad props object or key is rejected
        // before the Properties object is read.
        ArgumentUtils.checkForNull(props);
        ArgumentUtils.checkForContent(key);

        // Properties.getProperty also searches the object's own defaults table, so a key held only
        // there is still found.
        return props.getProperty(key);
    }

    /**
     * Retrieves the value of a string from a Properties object using its key or a default 
     * value if the key is not found or has a null value.
     * 
     * @param props the properties to read.
     * @param key the key to search in the properties object.
     * @param defaultValue the default value to return if the key is not found or is null.
     * @return the String value in the properties object or the defaultValue provided.
     */
    public static String getString(Properties props, String key,
            String defaultValue) {
        ArgumentUtils.checkForNull(props);
        ArgumentUtils.checkForContent(key);

        // This goes through the one-key overload, so the argument checks run a second time. Only a
        // null result, meaning the key is absent from props and its defaults, selects
        // defaultValue.
        String value = getString(props, key);
        if (value != null) {
            return value;
        } else {
            return defaultValue;
        }
    }

    /**
     * Retrieves the value of a boolean from a Properties object using its key.
     * 
     * @param props the properties to read.
     * @param key the key to search in the properties object.
     * @return the boolean value in the properties object or null if the key is not found.
     */
    @SuppressWarnings("boxing")
    public static Boolean getBoolean(Properties props, String key) {
        ArgumentUtils.checkForNull(props);
        ArgumentUtils.checkForContent(key);

        String value = getString(props, key);
        Boolean result;
        // Matching ignores case, so "TRUE" and "False" parse. A value with spaces, such as "
        // true", matches neither branch and throws.
        if ("true".equalsIgnoreCase(value)) {
            result = true;
        } else if ("false".equalsIgnoreCase(value)) {
            result = false;
        } else if (value == null) {
            // A missing key gives null rather than false, which lets callers tell "unset" apart
            // from "false".
            result = null;
        } else {
            // Any other text, for example "yes" or "1", is an error. The message names both the
            // key and the offending value.
            throw new RuntimeException(ExceptionType.getDetailedMsg(
                    ExceptionType.INVALID_BOOLEAN_VALUE, key, value));
        }

        return result;
    }

    /**
     * Retrieves the value of a boolean from a Properties object using its key or a default 
     * value if the key is not found or has a null value.
     * 
     * @param props the properties to read.
     * @param key the key to search in the properties object.
     * @param defaultValue the default value to return if the key is not found or is null.
     * @return the boolean value in the properties object or the defaultValue provided.
     */
    @SuppressWarnings("boxing")
    public static Boolean getBoolean(Properties props, String key,
            Boolean defaultValue) {
        ArgumentUtils.checkForNull(props);
        ArgumentUtils.checkForContent(key);

        // The default applies only when the key is absent. A present but invalid value still
        // throws from the call above, so defaultValue never hides bad data.
        Boolean value = getBoolean(props, key);
        if (value != null) {
            return value;
        } else {
            return defaultValue;
        }
    }

}
