/*
 * Stand-in for the device's OMADM external interface, which is not part of this project: the
 * base class of PriDataConstants. Nothing of it is read.
 */
package com.motorola.android.omadm.sprint.externalinterface.overlay;

public class OverlayDataConstants {
}
