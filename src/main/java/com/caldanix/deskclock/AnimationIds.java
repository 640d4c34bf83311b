/*
 * Holds a zero constant and a one-element public int array.
 */
package com.caldanix.deskclock;

public final class AnimationIds {
	static public final int noAnimation = 0;
	static public final int [] animIds = {2130771968};
}
