/*
 * Stand-in for the device's OMADM external interface, which is not part of this project: the
 * value types of a node. Only the type that the provider uses is here.
 */
package com.motorola.android.omadm.common.externalinterface.data;

public enum ValueType {
    /** character data */
    CHR
}
