/*
 * Cuts a class name at its last dot, so a nested class keeps its "Outer$Inner" form.
 */
package com.motorola.android.omadm.common.internalshare.util;

/**
 * Utils provides generic utility methods.
 */
public class Utils {

    /**
     * @param cls the class
     * @return the class name without its package, e.g. "IoUtils"
     */
    public static String getShortClassName(Class<?> cls) {
        String name = cls.getName();
        return name.substring(name.lastIndexOf('.') + 1);
    }
}
