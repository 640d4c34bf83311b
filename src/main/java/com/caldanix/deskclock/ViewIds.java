/*
 * Holds int constants only: fifteen view_id values and 227 viewId2 values grouped by name prefix.
 * They are constant variables, so a class that reads one keeps its own copy from its last compile
 * and must be rebuilt after a value here changes. Because values do not follow name order,
 * constants are to be looked up by name and never reached by arithmetic.
 */
package com.caldanix.deskclock;

public final class ViewIds {
    /**
     * The fifteen view_id_ values fill 2131361792 to 2131361806, each used once, in an order
     * unrelated to the letters: view_id_a and view_id_b take the first two, but view_id_o comes
     * third and view_id_d is last.
     */
    public static final int view_id_a = 2131361792;
    public static final int view_id_b = 2131361793;
    public static final int view_id_c = 2131361798;
    public static final int view_id_d = 2131361806;
    public static final int view_id_e = 2131361796;
    public static final int view_id_f = 2131361804;
    public static final int view_id_g = 2131361805;
    public static final int view_id_h = 2131361795;
    public static final int view_id_i = 2131361803;
    public static final int view_id_j = 2131361800;
    public static final int view_id_k = 2131361799;
    public static final int view_id_l = 2131361801;
    public static final int view_id_m = 2131361802;
    public static final int view_id_n = 2131361797;
    public static final int view_id_o = 2131361794;

	/**
	 * Arithmetic across names lands on an unrelated constant: viewId2UpperA + 1 is 2131230904, the
	 * value of viewId2LowerY, not of viewId2UpperB, which is 2131230735.
	 */
	static public final int viewId2UpperA = 2131230903;
	/**
	 * Being constant expressions, these can serve as switch case labels; if two ever shared a
	 * value, a switch naming both would fail to compile.
	 */
	static public final int viewId2UpperB = 2131230735;
	/**
	 * In this group viewId2UpperC is the lowest at 2131230726 and viewId2UpperR the highest at
	 * 2131230930, so its members are spread widely.
	 */
	static public final int viewId2UpperC = 2131230726;
	static public final int viewId2UpperD = 2131230772;
	static public final int viewId2UpperE = 2131230805;
	static public final int viewId2UpperF = 2131230728;
	static public final int viewId2UpperG = 2131230867;
	static public final int viewId2UpperH = 2131230869;
	static public final int viewId2UpperI = 2131230866;
	static public final int viewId2UpperJ = 2131230901;
	static public final int viewId2UpperK = 2131230902;
	static public final int viewId2UpperL = 2131230900;
	static public final int viewId2UpperM = 2131230740;
	static public final int viewId2UpperN = 2131230732;
	static public final int viewId2UpperO = 2131230780;
	static public final int viewId2UpperP = 2131230762;
	static public final int viewId2UpperQ = 2131230744;
	static public final int viewId2UpperR = 2131230930;
	static public final int viewId2UpperS = 2131230765;
	static public final int viewId2UpperT = 2131230739;
	static public final int viewId2UpperU = 2131230767;
	static public final int viewId2UpperV = 2131230848;
	static public final int viewId2UpperW = 2131230802;
	static public final int viewId2UpperX = 2131230850;
	static public final int viewId2UpperY = 2131230913;
	static public final int viewId2UpperZ = 2131230792;
	
	/**
	 * The viewId2 values lie between 2131230720 (viewId2LowerDLowerC) and 2131230946
	 * (viewId2LowerBUpperL). Each constant must keep the exact value the layouts were built with,
	 * or lookups of that view will miss.
	 */
	static public final int viewId2LowerA = 2131230755;
	/**
	 * Few neighbours here are adjacent by value: LowerB and LowerC are 2131230818 and 2131230819,
	 * LowerP to LowerR run 2131230893 to 2131230895, and LowerS, LowerT and LowerY, LowerZ form
	 * consecutive pairs.
	 */
	static public final int viewId2LowerB = 2131230818;
	static public final int viewId2LowerC = 2131230819;
	static public final int viewId2LowerD = 2131230814;
	static public final int viewId2LowerE = 2131230828;
	static public final int viewId2LowerF = 2131230823;
	static public final int viewId2LowerG = 2131230824;
	static public final int viewId2LowerH = 2131230810;
	static public final int viewId2LowerI = 2131230836;
	static public final int viewId2LowerJ = 2131230837;
	static public final int viewId2LowerK = 2131230833;
	static public final int viewId2LowerL = 2131230843;
	static public final int viewId2LowerM = 2131230840;
	static public final int viewId2LowerN = 2131230844;
	static public final int viewId2LowerO = 2131230812;
	static public final int viewId2LowerP = 2131230893;
	static public final int viewId2LowerQ = 2131230894;
	static public final int viewId2LowerR = 2131230895;
	static public final int viewId2LowerS = 2131230733;
	static public final int viewId2LowerT = 2131230734;
	static public final int viewId2LowerU = 2131230799;
	static public final int viewId2LowerV = 2131230725;
	static public final int viewId2LowerW = 2131230724;
	static public final int viewId2LowerX = 2131230781;
	static public final int viewId2LowerY = 2131230904;
	static public final int viewId2LowerZ = 2131230905;
	
	/**
	 * LowerALowerB, C and D hold 2131230926 to 2131230928, and the next value, 2131230929, belongs
	 * to LowerALowerK rather than LowerALowerE, which is 2131230743.
	 */
	static public final int viewId2LowerALowerA = 2131230801;
	static public final int viewId2LowerALowerB = 2131230926;
	static public final int viewId2LowerALowerC = 2131230927;
	static public final int viewId2LowerALowerD = 2131230928;
	static public final int viewId2LowerALowerE = 2131230743;
	static public final int viewId2LowerALowerF = 2131230887;
	static public final int viewId2LowerALowerG = 2131230890;
	static public final int viewId2LowerALowerH = 2131230940;
	static public final int viewId2LowerALowerI = 2131230776;
	static public final int viewId2LowerALowerJ = 2131230736;
	static public final int viewId2LowerALowerK = 2131230929;
	static public final int viewId2LowerALowerL = 2131230886;
	static public final int viewId2LowerALowerM = 2131230856;
	static public final int viewId2LowerALowerN = 2131230741;
	static public final int viewId2LowerALowerO = 2131230832;
	static public final int viewId2LowerALowerP = 2131230775;
	/**
	 * LowerALowerQ through Z all lie between 2131230815 and 2131230831 but scrambled, for example
	 * LowerALowerU at 2131230815 and LowerALowerY at 2131230816.
	 */
	static public final int viewId2LowerALowerQ = 2131230817;
	static public final int viewId2LowerALowerR = 2131230822;
	static public final int viewId2LowerALowerS = 2131230831;
	static public final int viewId2LowerALowerT = 2131230827;
	static public final int viewId2LowerALowerU = 2131230815;
	static public final int viewId2LowerALowerV = 2131230820;
	static public final int viewId2LowerALowerW = 2131230829;
	static public final int viewId2LowerALowerX = 2131230825;
	static public final int viewId2LowerALowerY = 2131230816;
	static public final int viewId2LowerALowerZ = 2131230821;
	
	/**
	 * LowerAUpperA through J stay within 2131230826 to 2131230846 but scrambled, with LowerAUpperB
	 * lowest and LowerAUpperI highest, after which LowerAUpperK drops to 2131230731.
	 */
	static public final int viewId2LowerAUpperA = 2131230830;
	static public final int viewId2LowerAUpperB = 2131230826;
	static public final int viewId2LowerAUpperC = 2131230834;
	static public final int viewId2LowerAUpperD = 2131230838;
	static public final int viewId2LowerAUpperE = 2131230845;
	static public final int viewId2LowerAUpperF = 2131230841;
	static public final int viewId2LowerAUpperG = 2131230835;
	static public final int viewId2LowerAUpperH = 2131230839;
	static public final int viewId2LowerAUpperI = 2131230846;
	static public final int viewId2LowerAUpperJ = 2131230842;
	static public final int viewId2LowerAUpperK = 2131230731;
	static public final int viewId2LowerAUpperL = 2131230889;
	static public final int viewId2LowerAUpperM = 2131230888;
	static public final int viewId2LowerAUpperN = 2131230859;
	static public final int viewId2LowerAUpperO = 2131230863;
	static public final int viewId2LowerAUpperP = 2131230908;
	static public final int viewId2LowerAUpperQ = 2131230892;
	static public final int viewId2LowerAUpperR = 2131230891;
	static public final int viewId2LowerAUpperS = 2131230855;
	static public final int viewId2LowerAUpperT = 2131230907;
	static public final int viewId2LowerAUpperU = 2131230939;
	static public final int viewId2LowerAUpperV = 2131230932;
	static public final int viewId2LowerAUpperW = 2131230938;
	static public final int viewId2LowerAUpperX = 2131230847;
	static public final int viewId2LowerAUpperY = 2131230899;
	static public final int viewId2LowerAUpperZ = 2131230883;
	
	/**
	 * LowerBLowerH and LowerBLowerI are adjacent but reversed, 2131230771 and 2131230770, so even
	 * neighbouring values need not follow letter order.
	 */
	static public final int viewId2LowerBLowerA = 2131230876;
	static public final int viewId2LowerBLowerB = 2131230766;
	static public final int viewId2LowerBLowerC = 2131230782;
	static public final int viewId2LowerBLowerD = 2131230925;
	/**
	 * LowerBLowerE and LowerBLowerF are another reversed pair, 2131230858 and 2131230857.
	 */
	static public final int viewId2LowerBLowerE = 2131230858;
	static public final int viewId2LowerBLowerF = 2131230857;
	static public final int viewId2LowerBLowerG = 2131230896;
	static public final int viewId2LowerBLowerH = 2131230771;
	static public final int viewId2LowerBLowerI = 2131230770;
	static public final int viewId2LowerBLowerJ = 2131230747;
	static public final int viewId2LowerBLowerK = 2131230931;
	static public final int viewId2LowerBLowerL = 2131230803;
	static public final int viewId2LowerBLowerM = 2131230922;
	static public final int viewId2LowerBLowerN = 2131230753;
	static public final int viewId2LowerBLowerO = 2131230784;
	static public final int viewId2LowerBLowerP = 2131230911;
	static public final int viewId2LowerBLowerQ = 2131230924;
	static public final int viewId2LowerBLowerR = 2131230800;
	static public final int viewId2LowerBLowerS = 2131230738;
	static public final int viewId2LowerBLowerT = 2131230808;
	static public final int viewId2LowerBLowerU = 2131230764;
	static public final int viewId2LowerBLowerV = 2131230742;
	static public final int viewId2LowerBLowerW = 2131230746;
	static public final int viewId2LowerBLowerX = 2131230807;
	static public final int viewId2LowerBLowerY = 2131230852;
	static public final int viewId2LowerBLowerZ = 2131230934;
	
	/**
	 * LowerBUpperE through M hold only values from 2131230935 to 2131230946, with LowerBUpperH
	 * lowest and LowerBUpperL highest, while LowerBUpperQ falls to 2131230723.
	 */
	static public final int viewId2LowerBUpperA = 2131230920;
	static public final int viewId2LowerBUpperB = 2131230804;
	static public final int viewId2LowerBUpperC = 2131230861;
	static public final int viewId2LowerBUpperD = 2131230860;
	static public final int viewId2LowerBUpperE = 2131230944;
	static public final int viewId2LowerBUpperF = 2131230936;
	static public final int viewId2LowerBUpperG = 2131230941;
	static public final int viewId2LowerBUpperH = 2131230935;
	static public final int viewId2LowerBUpperI = 2131230943;
	static public final int viewId2LowerBUpperJ = 2131230942;
	static public final int viewId2LowerBUpperK = 2131230937;
	static public final int viewId2LowerBUpperL = 2131230946;
	static public final int viewId2LowerBUpperM = 2131230945;
	static public final int viewId2LowerBUpperN = 2131230912;
	static public final int viewId2LowerBUpperO = 2131230879;
	static public final int viewId2LowerBUpperP = 2131230872;
	static public final int viewId2LowerBUpperQ = 2131230723;
	static public final int viewId2LowerBUpperR = 2131230783;
	static public final int viewId2LowerBUpperS = 2131230853;
	static public final int viewId2LowerBUpperT = 2131230769;
	static public final int viewId2LowerBUpperU = 2131230786;
	static public final int viewId2LowerBUpperV = 2131230787;
	static public final int viewId2LowerBUpperW = 2131230809;
	static public final int viewId2LowerBUpperX = 2131230918;
	static public final int viewId2LowerBUpperY = 2131230763;
	static public final int viewId2LowerBUpperZ = 2131230768;
	
	/**
	 * LowerCLowerG through L form the longest run in this group that rises by exactly one per
	 * letter, 2131230756 to 2131230761.
	 */
	static public final int viewId2LowerCLowerA = 2131230806;
	static public final int viewId2LowerCLowerB = 2131230868;
	static public final int viewId2LowerCLowerC = 2131230885;
	static public final int viewId2LowerCLowerD = 2131230851;
	static public final int viewId2LowerCLowerE = 2131230849;
	static public final int viewId2LowerCLowerF = 2131230811;
	static public final int viewId2LowerCLowerG = 2131230756;
	static public final int viewId2LowerCLowerH = 2131230757;
	static public final int viewId2LowerCLowerI = 2131230758;
	static public final int viewId2LowerCLowerJ = 2131230759;
	static public final int viewId2LowerCLowerK = 2131230760;
	static public final int viewId2LowerCLowerL = 2131230761;
	static public final int viewId2LowerCLowerM = 2131230898;
	static public final int viewId2LowerCLowerN = 2131230778;
	static public final int viewId2LowerCLowerO = 2131230788;
	static public final int viewId2LowerCLowerP = 2131230722;
	static public final int viewId2LowerCLowerQ = 2131230865;
	static public final int viewId2LowerCLowerR = 2131230864;
	static public final int viewId2LowerCLowerS = 2131230884;
	static public final int viewId2LowerCLowerT = 2131230877;
	static public final int viewId2LowerCLowerU = 2131230789;
	static public final int viewId2LowerCLowerV = 2131230897;
	static public final int viewId2LowerCLowerW = 2131230906;
	static public final int viewId2LowerCLowerX = 2131230914;
	static public final int viewId2LowerCLowerY = 2131230785;
	static public final int viewId2LowerCLowerZ = 2131230730;
	
	/**
	 * LowerCUpperV and W sit side by side at 2131230909 and 2131230910, but most members are far
	 * from their letter neighbours, e.g. LowerCUpperA at 2131230729 and LowerCUpperB at
	 * 2131230915.
	 */
	static public final int viewId2LowerCUpperA = 2131230729;
	static public final int viewId2LowerCUpperB = 2131230915;
	static public final int viewId2LowerCUpperC = 2131230754;
	static public final int viewId2LowerCUpperD = 2131230745;
	static public final int viewId2LowerCUpperE = 2131230916;
	static public final int viewId2LowerCUpperF = 2131230878;
	static public final int viewId2LowerCUpperG = 2131230871;
	static public final int viewId2LowerCUpperH = 2131230773;
	static public final int viewId2LowerCUpperI = 2131230721;
	static public final int viewId2LowerCUpperJ = 2131230750;
	static public final int viewId2LowerCUpperK = 2131230921;
	static public final int viewId2LowerCUpperL = 2131230749;
	static public final int viewId2LowerCUpperM = 2131230813;
	static public final int viewId2LowerCUpperN = 2131230882;
	static public final int viewId2LowerCUpperO = 2131230875;
	static public final int viewId2LowerCUpperP = 2131230791;
	static public final int viewId2LowerCUpperQ = 2131230862;
	static public final int viewId2LowerCUpperR = 2131230727;
	static public final int viewId2LowerCUpperS = 2131230790;
	static public final int viewId2LowerCUpperT = 2131230917;
	static public final int viewId2LowerCUpperU = 2131230737;
	static public final int viewId2LowerCUpperV = 2131230909;
	static public final int viewId2LowerCUpperW = 2131230910;
	static public final int viewId2LowerCUpperX = 2131230880;
	static public final int viewId2LowerCUpperY = 2131230873;
	static public final int viewId2LowerCUpperZ = 2131230854;
	
	/**
	 * LowerDLowerA and B are consecutive at 2131230751 and 2131230752; this group stops at
	 * LowerDLowerS, so it has 19 entries rather than 26.
	 */
	static public final int viewId2LowerDLowerA = 2131230751;
	static public final int viewId2LowerDLowerB = 2131230752;
	static public final int viewId2LowerDLowerC = 2131230720;
	static public final int viewId2LowerDLowerD = 2131230748;
	static public final int viewId2LowerDLowerE = 2131230774;
	static public final int viewId2LowerDLowerF = 2131230777;
	static public final int viewId2LowerDLowerG = 2131230797;
	static public final int viewId2LowerDLowerH = 2131230794;
	static public final int viewId2LowerDLowerI = 2131230798;
	static public final int viewId2LowerDLowerJ = 2131230796;
	static public final int viewId2LowerDLowerK = 2131230793;
	static public final int viewId2LowerDLowerL = 2131230795;
	static public final int viewId2LowerDLowerM = 2131230919;
	static public final int viewId2LowerDLowerN = 2131230881;
	static public final int viewId2LowerDLowerO = 2131230874;
	static public final int viewId2LowerDLowerP = 2131230870;
	static public final int viewId2LowerDLowerQ = 2131230933;
	static public final int viewId2LowerDLowerR = 2131230923;
	static public final int viewId2LowerDLowerS = 2131230779;
}
