/*
 * Two consecutive int constants, 2131099648 and 2131099649, inlined where read.
 */
package com.caldanix.deskclock;

public final class DimenIds {
	static public final int dimenLowerA = 2131099648;
	static public final int dimenLowerB = 2131099649;
}
