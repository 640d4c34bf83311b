/*
 * Defines 37 int constants whose values cover 2131492864 through 2131492900 with no gaps and no
 * repeats, yet letter order does not follow value order and the upper and lower runs interleave
 * within that span. As compile-time constants they are copied into each reading class when it is
 * compiled.
 */
package com.caldanix.deskclock;

public final class IntegerIds {
	/**
	 * The upper run is scattered: integerUpperA is 2131492875 while integerUpperH, the lowest
	 * here, is 2131492866, so neighbouring letters cannot be taken as one apart or as rising.
	 */
	static public final int integerUpperA = 2131492875;
	static public final int integerUpperB = 2131492883;
	static public final int integerUpperC = 2131492877;
	static public final int integerUpperD = 2131492882;
	static public final int integerUpperE = 2131492876;
	static public final int integerUpperF = 2131492870;
	static public final int integerUpperG = 2131492871;
	static public final int integerUpperH = 2131492866;
	static public final int integerUpperI = 2131492869;
	static public final int integerUpperJ = 2131492868;
	static public final int integerUpperK = 2131492867;

	/**
	 * The lower run holds both ends of the range, integerLowerF at 2131492864 and integerLowerD at
	 * 2131492900; every value from 2131492884 to 2131492900 belongs to this run, while the upper
	 * run fills 2131492866 to 2131492871 among others.
	 */
	static public final int integerLowerA = 2131492879;
	static public final int integerLowerB = 2131492880;
	static public final int integerLowerC = 2131492881;
	static public final int integerLowerD = 2131492900;
	static public final int integerLowerE = 2131492899;
	static public final int integerLowerF = 2131492864;
	static public final int integerLowerG = 2131492865;
	static public final int integerLowerH = 2131492878;
	static public final int integerLowerI = 2131492898;
	static public final int integerLowerJ = 2131492884;
	static public final int integerLowerK = 2131492888;
	static public final int integerLowerL = 2131492895;
	static public final int integerLowerM = 2131492889;
	static public final int integerLowerN = 2131492887;
	static public final int integerLowerO = 2131492894;
	static public final int integerLowerP = 2131492890;
	static public final int integerLowerQ = 2131492896;
	static public final int integerLowerR = 2131492892;
	static public final int integerLowerS = 2131492885;
	static public final int integerLowerT = 2131492886;
	static public final int integerLowerU = 2131492893;
	static public final int integerLowerV = 2131492891;
	static public final int integerLowerW = 2131492897;
	static public final int integerLowerX = 2131492872;
	static public final int integerLowerY = 2131492873;
	static public final int integerLowerZ = 2131492874;
}
