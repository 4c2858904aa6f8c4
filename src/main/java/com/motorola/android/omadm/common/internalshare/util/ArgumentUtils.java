/*
 * Static guards that throw IllegalArgumentException for a null or empty argument, with
 * checkForContent running checkForNull first.
 */
package com.motorola.android.omadm.common.internalshare.util;

/**
 * ArgumentUtils checks the arguments that a method is given.
 */
public class ArgumentUtils {

    /**
     * @param argument the argument to check
     * @throws IllegalArgumentException if the argument is null
     */
    public static void checkForNull(Object argument) {
        if (argument == null) {
            throw new IllegalArgumentException("argument is null");
        }
    }

    /**
     * @param argument the string argument to check
     * @throws IllegalArgumentException if the argument is null or empty
     */
    public static void checkForContent(String argument) {
        // The null check must come first so that length() is never called on null; "" then fails
        // with "argument is empty".
        checkForNull(argument);
        if (argument.length() == 0) {
            throw new IllegalArgumentException("argument is empty");
        }
    }
}
