/*
 * Declares 133 int constants that together take every value from 2131296256 to 2131296388 exactly
 * once, so each value belongs to a single name. Within each letter run the numbers are shuffled
 * relative to the letters, and the runs interleave one another, so no value can be worked out from
 * a name's position. The fields are compile-time constants: javac inlines them into reading
 * classes, and they may be used as switch case labels without clashing.
 */
package com.caldanix.deskclock;

public final class StringIds {
	/**
	 * Upper run spans 2131296313 at stringUpperM to 2131296372 at stringUpperX; letters sit in
	 * small ascending clusters, such as stringUpperH through stringUpperK at 2131296328 to
	 * 2131296331, but the run as a whole is unordered.
	 */
	static public final int stringUpperA = 2131296338;
	static public final int stringUpperB = 2131296336;
	static public final int stringUpperC = 2131296334;
	static public final int stringUpperD = 2131296339;
	static public final int stringUpperE = 2131296315;
	static public final int stringUpperF = 2131296314;
	static public final int stringUpperG = 2131296326;
	static public final int stringUpperH = 2131296328;
	static public final int stringUpperI = 2131296329;
	static public final int stringUpperJ = 2131296330;
	static public final int stringUpperK = 2131296331;
	static public final int stringUpperL = 2131296333;
	/**
	 * stringUpperM at 2131296313 is the lowest upper value, one above stringLowerBLowerY at
	 * 2131296312 in a different run.
	 */
	static public final int stringUpperM = 2131296313;
	static public final int stringUpperN = 2131296332;
	static public final int stringUpperO = 2131296327;
	static public final int stringUpperP = 2131296317;
	/**
	 * stringUpperQ through stringUpperT form one consecutive block, 2131296320 to 2131296323,
	 * while stringUpperU and stringUpperV, declared after it, take the two values just below,
	 * 2131296318 and 2131296319.
	 */
	static public final int stringUpperQ = 2131296320;
	static public final int stringUpperR = 2131296321;
	static public final int stringUpperS = 2131296322;
	static public final int stringUpperT = 2131296323;
	static public final int stringUpperU = 2131296318;
	static public final int stringUpperV = 2131296319;
	static public final int stringUpperW = 2131296371;
	static public final int stringUpperX = 2131296372;
	static public final int stringUpperY = 2131296369;
	static public final int stringUpperZ = 2131296370;
	
	/**
	 * Lower run reaches from 2131296258 at stringLowerI up to 2131296355 at stringLowerN;
	 * stringLowerB and stringLowerC are 2131296276 and 2131296275, so even adjacent letters can
	 * run backwards.
	 */
	static public final int stringLowerA = 2131296259;
	static public final int stringLowerB = 2131296276;
	static public final int stringLowerC = 2131296275;
	static public final int stringLowerD = 2131296278;
	static public final int stringLowerE = 2131296277;
	static public final int stringLowerF = 2131296305;
	static public final int stringLowerG = 2131296292;
	static public final int stringLowerH = 2131296291;
	static public final int stringLowerI = 2131296258;
	static public final int stringLowerJ = 2131296301;
	static public final int stringLowerK = 2131296302;
	static public final int stringLowerL = 2131296300;
	static public final int stringLowerM = 2131296272;
	static public final int stringLowerN = 2131296355;
	static public final int stringLowerO = 2131296271;
	static public final int stringLowerP = 2131296298;
	static public final int stringLowerQ = 2131296297;
	static public final int stringLowerR = 2131296273;
	static public final int stringLowerS = 2131296289;
	static public final int stringLowerT = 2131296340;
	static public final int stringLowerU = 2131296311;
	static public final int stringLowerV = 2131296324;
	static public final int stringLowerW = 2131296325;
	static public final int stringLowerX = 2131296337;
	static public final int stringLowerY = 2131296335;
	static public final int stringLowerZ = 2131296316;
	
	/**
	 * This run spans 2131296257 at stringLowerAlowerX to 2131296387 at stringLowerAlowerC, nearly
	 * the whole range of the class, so its values are interleaved with those of the other runs.
	 */
	static public final int stringLowerAlowerA = 2131296368;
	static public final int stringLowerAlowerB = 2131296349;
	static public final int stringLowerAlowerC = 2131296387;
	static public final int stringLowerAlowerD = 2131296288;
	static public final int stringLowerAlowerE = 2131296379;
	static public final int stringLowerAlowerF = 2131296380;
	static public final int stringLowerAlowerG = 2131296344;
	static public final int stringLowerAlowerH = 2131296386;
	static public final int stringLowerAlowerI = 2131296385;
	static public final int stringLowerAlowerJ = 2131296279;
	static public final int stringLowerAlowerK = 2131296287;
	static public final int stringLowerAlowerL = 2131296280;
	/**
	 * Example of the gapless range: 2131296269 here lies between stringLowerAUpperH at 2131296268
	 * and stringLowerBLowerI at 2131296270, each from another run.
	 */
	static public final int stringLowerAlowerM = 2131296269;
	static public final int stringLowerAlowerN = 2131296296;
	static public final int stringLowerAlowerO = 2131296262;
	static public final int stringLowerAlowerP = 2131296265;
	static public final int stringLowerAlowerQ = 2131296373;
	static public final int stringLowerAlowerR = 2131296310;
	static public final int stringLowerAlowerS = 2131296264;
	static public final int stringLowerAlowerT = 2131296294;
	static public final int stringLowerAlowerU = 2131296341;
	static public final int stringLowerAlowerV = 2131296263;
	static public final int stringLowerAlowerW = 2131296285;
	static public final int stringLowerAlowerX = 2131296257;
	static public final int stringLowerAlowerY = 2131296306;
	static public final int stringLowerAlowerZ = 2131296357;
	
	/**
	 * This run has several ascending pairs, such as O and P at 2131296260 and 2131296261 or Q and
	 * R at 2131296376 and 2131296377, yet its first letter, A at 2131296358, is not its lowest
	 * value.
	 */
	static public final int stringLowerAUpperA = 2131296358;
	static public final int stringLowerAUpperB = 2131296359;
	static public final int stringLowerAUpperC = 2131296267;
	static public final int stringLowerAUpperD = 2131296346;
	static public final int stringLowerAUpperE = 2131296309;
	static public final int stringLowerAUpperF = 2131296281;
	static public final int stringLowerAUpperG = 2131296282;
	static public final int stringLowerAUpperH = 2131296268;
	static public final int stringLowerAUpperI = 2131296360;
	static public final int stringLowerAUpperJ = 2131296361;
	static public final int stringLowerAUpperK = 2131296364;
	static public final int stringLowerAUpperL = 2131296365;
	static public final int stringLowerAUpperM = 2131296362;
	static public final int stringLowerAUpperN = 2131296363;
	static public final int stringLowerAUpperO = 2131296260;
	static public final int stringLowerAUpperP = 2131296261;
	static public final int stringLowerAUpperQ = 2131296376;
	static public final int stringLowerAUpperR = 2131296377;
	static public final int stringLowerAUpperS = 2131296283;
	static public final int stringLowerAUpperT = 2131296284;
	static public final int stringLowerAUpperU = 2131296356;
	static public final int stringLowerAUpperV = 2131296307;
	static public final int stringLowerAUpperW = 2131296345;
	static public final int stringLowerAUpperX = 2131296286;
	static public final int stringLowerAUpperY = 2131296308;
	static public final int stringLowerAUpperZ = 2131296351;
	
	/**
	 * This run holds the minimum of the class, stringLowerBLowerF at 2131296256, and its maximum,
	 * stringLowerBLowerP at 2131296388, so a new value placed just outside the range would border
	 * this run.
	 */
	static public final int stringLowerBLowerA = 2131296352;
	static public final int stringLowerBLowerB = 2131296353;
	static public final int stringLowerBLowerC = 2131296348;
	static public final int stringLowerBLowerD = 2131296347;
	static public final int stringLowerBLowerE = 2131296295;
	static public final int stringLowerBLowerF = 2131296256;
	static public final int stringLowerBLowerG = 2131296374;
	static public final int stringLowerBLowerH = 2131296375;
	static public final int stringLowerBLowerI = 2131296270;
	static public final int stringLowerBLowerJ = 2131296290;
	static public final int stringLowerBLowerK = 2131296266;
	static public final int stringLowerBLowerL = 2131296299;
	static public final int stringLowerBLowerM = 2131296293;
	static public final int stringLowerBLowerN = 2131296378;
	static public final int stringLowerBLowerO = 2131296367;
	static public final int stringLowerBLowerP = 2131296388;
	static public final int stringLowerBLowerQ = 2131296342;
	static public final int stringLowerBLowerR = 2131296274;
	static public final int stringLowerBLowerS = 2131296366;
	static public final int stringLowerBLowerT = 2131296354;
	static public final int stringLowerBLowerU = 2131296383;
	static public final int stringLowerBLowerV = 2131296304;
	static public final int stringLowerBLowerW = 2131296303;
	static public final int stringLowerBLowerX = 2131296384;
	static public final int stringLowerBLowerY = 2131296312;
	static public final int stringLowerBLowerZ = 2131296381;
	
	/**
	 * The closing run stops at C with only three members, and even these are out of order: A is
	 * 2131296382, B is 2131296343 and C is 2131296350.
	 */
	static public final int stringLowerBUpperA = 2131296382;
	static public final int stringLowerBUpperB = 2131296343;
	static public final int stringLowerBUpperC = 2131296350;
}
