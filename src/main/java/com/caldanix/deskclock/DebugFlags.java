/*
 * Holds a compile-time debug switch, set to false.
 */
package com.caldanix.deskclock;

public final class DebugFlags {
    public static final boolean DEBUG = false;
}
