/*
 * Four consecutive int constants, 2131558400 through 2131558403, each inlined where read.
 */
package com.caldanix.deskclock;

public final class BoolIds {
	static public final int boolLowerA = 2131558400;
	static public final int boolLowerB = 2131558401;
	static public final int boolLowerC = 2131558402;
	static public final int boolLowerD = 2131558403;
}
