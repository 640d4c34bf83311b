/*
 * Supplies 189 named int constants that together cover every value from 2130837504 to 2130837692
 * exactly once, so no two names share a value. The names fall into eight runs by prefix, and
 * within each run the value rises by one per letter, so a constant equals its run's first value
 * plus the letter's position counted from A as zero. Each field is a static final int set from a
 * literal, so javac copies the number into every class that reads it, and a changed value reaches
 * those classes only when they are recompiled. Being constant expressions, the values can also
 * serve as switch case labels, where their uniqueness keeps cases from clashing.
 */
package com.caldanix.deskclock;

/**
 * Declaration order differs from numeric order: the lower-letter run, declared second, holds the
 * smallest values, and the upper-letter run, declared first, continues right after it; the
 * two-letter runs then follow in the order they are declared.
 */
public final class DrawableIds {
	/**
	 * Upper run: drawableUpperA is 2130837530 and each later letter adds one, so drawableUpperZ is
	 * 2130837530 + 25 = 2130837555, exactly one below drawableLowerALowerA.
	 */
	static public final int drawableUpperA = 2130837530;
	static public final int drawableUpperB = 2130837531;
	static public final int drawableUpperC = 2130837532;
	static public final int drawableUpperD = 2130837533;
	static public final int drawableUpperE = 2130837534;
	static public final int drawableUpperF = 2130837535;
	static public final int drawableUpperG = 2130837536;
	static public final int drawableUpperH = 2130837537;
	static public final int drawableUpperI = 2130837538;
	static public final int drawableUpperJ = 2130837539;
	static public final int drawableUpperK = 2130837540;
	static public final int drawableUpperL = 2130837541;
	/**
	 * Example of the per-letter step: M is position 12 from A, giving 2130837530 + 12 =
	 * 2130837542.
	 */
	static public final int drawableUpperM = 2130837542;
	static public final int drawableUpperN = 2130837543;
	static public final int drawableUpperO = 2130837544;
	static public final int drawableUpperP = 2130837545;
	static public final int drawableUpperQ = 2130837546;
	static public final int drawableUpperR = 2130837547;
	static public final int drawableUpperS = 2130837548;
	static public final int drawableUpperT = 2130837549;
	static public final int drawableUpperU = 2130837550;
	static public final int drawableUpperV = 2130837551;
	static public final int drawableUpperW = 2130837552;
	static public final int drawableUpperX = 2130837553;
	static public final int drawableUpperY = 2130837554;
	static public final int drawableUpperZ = 2130837555;
	
	/**
	 * Lower run starts at 2130837504, the lowest value in the class; drawableLowerZ at 2130837529
	 * sits directly below drawableUpperA at 2130837530, so there is no free number between the two
	 * runs and any added constant here would repeat a value already in use.
	 */
	static public final int drawableLowerA = 2130837504;
	static public final int drawableLowerB = 2130837505;
	static public final int drawableLowerC = 2130837506;
	static public final int drawableLowerD = 2130837507;
	static public final int drawableLowerE = 2130837508;
	static public final int drawableLowerF = 2130837509;
	static public final int drawableLowerG = 2130837510;
	static public final int drawableLowerH = 2130837511;
	static public final int drawableLowerI = 2130837512;
	static public final int drawableLowerJ = 2130837513;
	static public final int drawableLowerK = 2130837514;
	static public final int drawableLowerL = 2130837515;
	/**
	 * Worked check: L is position 11, so 2130837504 + 11 = 2130837515.
	 */
	static public final int drawableLowerM = 2130837516;
	static public final int drawableLowerN = 2130837517;
	static public final int drawableLowerO = 2130837518;
	static public final int drawableLowerP = 2130837519;
	static public final int drawableLowerQ = 2130837520;
	static public final int drawableLowerR = 2130837521;
	static public final int drawableLowerS = 2130837522;
	static public final int drawableLowerT = 2130837523;
	static public final int drawableLowerU = 2130837524;
	static public final int drawableLowerV = 2130837525;
	static public final int drawableLowerW = 2130837526;
	static public final int drawableLowerX = 2130837527;
	static public final int drawableLowerY = 2130837528;
	static public final int drawableLowerZ = 2130837529;
	
	/**
	 * The two-letter runs begin here and carry on the numbering after drawableUpperZ;
	 * drawableLowerALowerA is 2130837556, and a letter at position n from A maps to 2130837556 +
	 * n.
	 */
	static public final int drawableLowerALowerA = 2130837556;
	static public final int drawableLowerALowerB = 2130837557;
	static public final int drawableLowerALowerC = 2130837558;
	static public final int drawableLowerALowerD = 2130837559;
	static public final int drawableLowerALowerE = 2130837560;
	static public final int drawableLowerALowerF = 2130837561;
	static public final int drawableLowerALowerG = 2130837562;
	static public final int drawableLowerALowerH = 2130837563;
	static public final int drawableLowerALowerI = 2130837564;
	static public final int drawableLowerALowerJ = 2130837565;
	static public final int drawableLowerALowerK = 2130837566;
	static public final int drawableLowerALowerL = 2130837567;
	static public final int drawableLowerALowerM = 2130837568;
	/**
	 * Worked check: N is position 13, so 2130837556 + 13 = 2130837569.
	 */
	static public final int drawableLowerALowerN = 2130837569;
	static public final int drawableLowerALowerO = 2130837570;
	static public final int drawableLowerALowerP = 2130837571;
	static public final int drawableLowerALowerQ = 2130837572;
	static public final int drawableLowerALowerR = 2130837573;
	static public final int drawableLowerALowerS = 2130837574;
	static public final int drawableLowerALowerT = 2130837575;
	static public final int drawableLowerALowerU = 2130837576;
	static public final int drawableLowerALowerV = 2130837577;
	static public final int drawableLowerALowerW = 2130837578;
	static public final int drawableLowerALowerX = 2130837579;
	static public final int drawableLowerALowerY = 2130837580;
	static public final int drawableLowerALowerZ = 2130837581;
	
	/**
	 * This run starts at 2130837582, which is drawableLowerALowerZ at 2130837581 plus one, so the
	 * numbering stays gapless across the boundary between the lower and upper second letters.
	 */
	static public final int drawableLowerAUpperA = 2130837582;
	static public final int drawableLowerAUpperB = 2130837583;
	static public final int drawableLowerAUpperC = 2130837584;
	static public final int drawableLowerAUpperD = 2130837585;
	static public final int drawableLowerAUpperE = 2130837586;
	static public final int drawableLowerAUpperF = 2130837587;
	static public final int drawableLowerAUpperG = 2130837588;
	static public final int drawableLowerAUpperH = 2130837589;
	static public final int drawableLowerAUpperI = 2130837590;
	static public final int drawableLowerAUpperJ = 2130837591;
	static public final int drawableLowerAUpperK = 2130837592;
	static public final int drawableLowerAUpperL = 2130837593;
	static public final int drawableLowerAUpperM = 2130837594;
	/**
	 * Worked check: N is position 13, so 2130837582 + 13 = 2130837595.
	 */
	static public final int drawableLowerAUpperN = 2130837595;
	static public final int drawableLowerAUpperO = 2130837596;
	static public final int drawableLowerAUpperP = 2130837597;
	static public final int drawableLowerAUpperQ = 2130837598;
	static public final int drawableLowerAUpperR = 2130837599;
	static public final int drawableLowerAUpperS = 2130837600;
	static public final int drawableLowerAUpperT = 2130837601;
	static public final int drawableLowerAUpperU = 2130837602;
	static public final int drawableLowerAUpperV = 2130837603;
	static public final int drawableLowerAUpperW = 2130837604;
	static public final int drawableLowerAUpperX = 2130837605;
	static public final int drawableLowerAUpperY = 2130837606;
	static public final int drawableLowerAUpperZ = 2130837607;
	
	/**
	 * This run covers 2130837608 through 2130837633 and begins one above drawableLowerAUpperZ at
	 * 2130837607; every full run of 26 letters ends at its first value plus 25.
	 */
	static public final int drawableLowerBLowerA = 2130837608;
	static public final int drawableLowerBLowerB = 2130837609;
	static public final int drawableLowerBLowerC = 2130837610;
	static public final int drawableLowerBLowerD = 2130837611;
	static public final int drawableLowerBLowerE = 2130837612;
	static public final int drawableLowerBLowerF = 2130837613;
	static public final int drawableLowerBLowerG = 2130837614;
	static public final int drawableLowerBLowerH = 2130837615;
	static public final int drawableLowerBLowerI = 2130837616;
	static public final int drawableLowerBLowerJ = 2130837617;
	static public final int drawableLowerBLowerK = 2130837618;
	static public final int drawableLowerBLowerL = 2130837619;
	/**
	 * Worked check: M is position 12, so 2130837608 + 12 = 2130837620.
	 */
	static public final int drawableLowerBLowerM = 2130837620;
	static public final int drawableLowerBLowerN = 2130837621;
	static public final int drawableLowerBLowerO = 2130837622;
	static public final int drawableLowerBLowerP = 2130837623;
	static public final int drawableLowerBLowerQ = 2130837624;
	static public final int drawableLowerBLowerR = 2130837625;
	static public final int drawableLowerBLowerS = 2130837626;
	static public final int drawableLowerBLowerT = 2130837627;
	static public final int drawableLowerBLowerU = 2130837628;
	static public final int drawableLowerBLowerV = 2130837629;
	static public final int drawableLowerBLowerW = 2130837630;
	static public final int drawableLowerBLowerX = 2130837631;
	static public final int drawableLowerBLowerY = 2130837632;
	static public final int drawableLowerBLowerZ = 2130837633;
	
	/**
	 * This run covers 2130837634 through 2130837659, starting one above drawableLowerBLowerZ at
	 * 2130837633.
	 */
	static public final int drawableLowerBUpperA = 2130837634;
	static public final int drawableLowerBUpperB = 2130837635;
	static public final int drawableLowerBUpperC = 2130837636;
	static public final int drawableLowerBUpperD = 2130837637;
	static public final int drawableLowerBUpperE = 2130837638;
	static public final int drawableLowerBUpperF = 2130837639;
	static public final int drawableLowerBUpperG = 2130837640;
	static public final int drawableLowerBUpperH = 2130837641;
	static public final int drawableLowerBUpperI = 2130837642;
	static public final int drawableLowerBUpperJ = 2130837643;
	static public final int drawableLowerBUpperK = 2130837644;
	static public final int drawableLowerBUpperL = 2130837645;
	/**
	 * Worked check: L is position 11, so 2130837634 + 11 = 2130837645.
	 */
	static public final int drawableLowerBUpperM = 2130837646;
	static public final int drawableLowerBUpperN = 2130837647;
	static public final int drawableLowerBUpperO = 2130837648;
	static public final int drawableLowerBUpperP = 2130837649;
	static public final int drawableLowerBUpperQ = 2130837650;
	static public final int drawableLowerBUpperR = 2130837651;
	static public final int drawableLowerBUpperS = 2130837652;
	static public final int drawableLowerBUpperT = 2130837653;
	static public final int drawableLowerBUpperU = 2130837654;
	static public final int drawableLowerBUpperV = 2130837655;
	static public final int drawableLowerBUpperW = 2130837656;
	static public final int drawableLowerBUpperX = 2130837657;
	static public final int drawableLowerBUpperY = 2130837658;
	static public final int drawableLowerBUpperZ = 2130837659;
	
	/**
	 * This run covers 2130837660 through 2130837685, starting one above drawableLowerBUpperZ at
	 * 2130837659.
	 */
	static public final int drawableLowerCLowerA = 2130837660;
	static public final int drawableLowerCLowerB = 2130837661;
	static public final int drawableLowerCLowerC = 2130837662;
	static public final int drawableLowerCLowerD = 2130837663;
	static public final int drawableLowerCLowerE = 2130837664;
	static public final int drawableLowerCLowerF = 2130837665;
	static public final int drawableLowerCLowerG = 2130837666;
	static public final int drawableLowerCLowerH = 2130837667;
	static public final int drawableLowerCLowerI = 2130837668;
	static public final int drawableLowerCLowerJ = 2130837669;
	static public final int drawableLowerCLowerK = 2130837670;
	static public final int drawableLowerCLowerL = 2130837671;
	/**
	 * Worked check: M is position 12, so 2130837660 + 12 = 2130837672.
	 */
	static public final int drawableLowerCLowerM = 2130837672;
	static public final int drawableLowerCLowerN = 2130837673;
	static public final int drawableLowerCLowerO = 2130837674;
	static public final int drawableLowerCLowerP = 2130837675;
	static public final int drawableLowerCLowerQ = 2130837676;
	static public final int drawableLowerCLowerR = 2130837677;
	static public final int drawableLowerCLowerS = 2130837678;
	static public final int drawableLowerCLowerT = 2130837679;
	static public final int drawableLowerCLowerU = 2130837680;
	static public final int drawableLowerCLowerV = 2130837681;
	static public final int drawableLowerCLowerW = 2130837682;
	static public final int drawableLowerCLowerX = 2130837683;
	static public final int drawableLowerCLowerY = 2130837684;
	static public final int drawableLowerCLowerZ = 2130837685;
	
	/**
	 * The last run stops at G after seven letters, 2130837686 through 2130837692, and 2130837692 -
	 * 2130837686 + 1 = 7; its final value is the highest in the class, so the gapless range ends
	 * here.
	 */
	static public final int drawableLowerCUpperA = 2130837686;
	static public final int drawableLowerCUpperB = 2130837687;
	static public final int drawableLowerCUpperC = 2130837688;
	static public final int drawableLowerCUpperD = 2130837689;
	static public final int drawableLowerCUpperE = 2130837690;
	static public final int drawableLowerCUpperF = 2130837691;
	/**
	 * Worked check: G is position 6, so 2130837686 + 6 = 2130837692.
	 */
	static public final int drawableLowerCUpperG = 2130837692;
}
