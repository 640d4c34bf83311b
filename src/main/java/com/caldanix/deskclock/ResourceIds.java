/*
 * Holds eight named int constants whose values rise in steps of one from the first to the last.
 */
package com.caldanix.deskclock;

/**
 * Fields are compile-time constants.
 */
public final class ResourceIds {
	public static final int resourceIdOne = 0x7f050000;
	public static final int resourceIdTwo = 0x7f050001;
	public static final int resourceIdThree = 0x7f050002;
	public static final int resourceIdFour = 0x7f050003;
	public static final int resourceIdFive = 0x7f050004;
	public static final int resourceIdSix = 0x7f050005;
	public static final int resourceIdSeven = 0x7f050006;
	public static final int resourceIdEight = 0x7f050007;
}
