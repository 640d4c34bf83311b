/*
 * Holds a single int constant and nothing else.
 */
package com.caldanix.deskclock;

public final class MiscResources {
    public static final int misc_resource = 2130771968;
}
