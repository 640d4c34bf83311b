/*
 * Holds int constants only, in three sets: nine layout_ values and two layout2 sets named by
 * upper- and lower-case letters. They are constant variables, so a class that reads one keeps its
 * own copy from its last compile and must be rebuilt after a change here.
 */
package com.caldanix.deskclock;

public final class LayoutIds {
    /**
     * The nine layout_ values cover 2131427328 to 2131427336, each value once but not in name
     * order: layout_d is the lowest and layout_b the highest.
     */
    public static final int layout_a = 2131427334;
    public static final int layout_b = 2131427336;
    public static final int layout_c = 2131427335;
    public static final int layout_d = 2131427328;
    public static final int layout_e = 2131427332;
    public static final int layout_f = 2131427329;
    public static final int layout_g = 2131427331;
    public static final int layout_h = 2131427330;
    public static final int layout_i = 2131427333;

	/**
	 * layout2Upper A to T rise by one in letter order from 2130903066 to 2130903085, directly
	 * after the last lower-case value.
	 */
	static public final int layout2UpperA = 2130903066;
	static public final int layout2UpperB = 2130903067;
	static public final int layout2UpperC = 2130903068;
	static public final int layout2UpperD = 2130903069;
	static public final int layout2UpperE = 2130903070;
	static public final int layout2UpperF = 2130903071;
	static public final int layout2UpperG = 2130903072;
	static public final int layout2UpperH = 2130903073;
	static public final int layout2UpperI = 2130903074;
	static public final int layout2UpperJ = 2130903075;
	static public final int layout2UpperK = 2130903076;
	static public final int layout2UpperL = 2130903077;
	static public final int layout2UpperM = 2130903078;
	static public final int layout2UpperN = 2130903079;
	static public final int layout2UpperO = 2130903080;
	static public final int layout2UpperP = 2130903081;
	static public final int layout2UpperQ = 2130903082;
	static public final int layout2UpperR = 2130903083;
	static public final int layout2UpperS = 2130903084;
	static public final int layout2UpperT = 2130903085;
	
	/**
	 * layout2Lower A to Z rise by one from 2130903040 to 2130903065, so the two layout2 sets
	 * together form one gap-free run of 46 values, lower set first.
	 */
	static public final int layout2LowerA = 2130903040;
	static public final int layout2LowerB = 2130903041;
	static public final int layout2LowerC = 2130903042;
	static public final int layout2LowerD = 2130903043;
	static public final int layout2LowerE = 2130903044;
	static public final int layout2LowerF = 2130903045;
	static public final int layout2LowerG = 2130903046;
	static public final int layout2LowerH = 2130903047;
	static public final int layout2LowerI = 2130903048;
	static public final int layout2LowerJ = 2130903049;
	static public final int layout2LowerK = 2130903050;
	static public final int layout2LowerL = 2130903051;
	static public final int layout2LowerM = 2130903052;
	static public final int layout2LowerN = 2130903053;
	static public final int layout2LowerO = 2130903054;
	static public final int layout2LowerP = 2130903055;
	static public final int layout2LowerQ = 2130903056;
	static public final int layout2LowerR = 2130903057;
	static public final int layout2LowerS = 2130903058;
	static public final int layout2LowerT = 2130903059;
	static public final int layout2LowerU = 2130903060;
	static public final int layout2LowerV = 2130903061;
	static public final int layout2LowerW = 2130903062;
	static public final int layout2LowerX = 2130903063;
	static public final int layout2LowerY = 2130903064;
	static public final int layout2LowerZ = 2130903065;
}
