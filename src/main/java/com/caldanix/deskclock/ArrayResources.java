/*
 * Holds only int constants and no logic; the 67 values form one unbroken run from 2130968576 to
 * 2130968642, each value used once. As static final ints set from literals they are constant
 * variables, so a class that reads one keeps its own copy from its last compile and must be
 * rebuilt after a value here changes.
 */
package com.caldanix.deskclock;

public final class ArrayResources {
    /**
     * attr_lower_a opens the run at 2130968576; the single lower-case letters b through z continue
     * it directly further down.
     */
    public static final int attr_lower_a = 2130968576;
    /**
     * Although declared right after attr_lower_a, the two-letter names aa through ao hold the top
     * of the run, 2130968628 to 2130968642, so value order and declaration order differ.
     */
    public static final int attr_lower_aa = 2130968628;
    public static final int attr_lower_ab = 2130968629;
    public static final int attr_lower_ac = 2130968630;
    public static final int attr_lower_ad = 2130968631;
    public static final int attr_lower_ae = 2130968632;
    public static final int attr_lower_af = 2130968633;
    public static final int attr_lower_ag = 2130968634;
    public static final int attr_lower_ah = 2130968635;
    public static final int attr_lower_ai = 2130968636;
    public static final int attr_lower_aj = 2130968637;
    public static final int attr_lower_ak = 2130968638;
    public static final int attr_lower_al = 2130968639;
    public static final int attr_lower_am = 2130968640;
    public static final int attr_lower_an = 2130968641;
    public static final int attr_lower_ao = 2130968642;
    /**
     * b through z rise by exactly one per letter, from 2130968577 to 2130968601; for example
     * attr_lower_e is 2130968576 + 4 = 2130968580.
     */
    public static final int attr_lower_b = 2130968577;
    public static final int attr_lower_c = 2130968578;
    public static final int attr_lower_d = 2130968579;
    public static final int attr_lower_e = 2130968580;
    public static final int attr_lower_f = 2130968581;
    public static final int attr_lower_g = 2130968582;
    public static final int attr_lower_h = 2130968583;
    public static final int attr_lower_i = 2130968584;
    public static final int attr_lower_j = 2130968585;
    public static final int attr_lower_k = 2130968586;
    public static final int attr_lower_l = 2130968587;
    public static final int attr_lower_m = 2130968588;
    public static final int attr_lower_n = 2130968589;
    public static final int attr_lower_o = 2130968590;
    public static final int attr_lower_p = 2130968591;
    public static final int attr_lower_q = 2130968592;
    public static final int attr_lower_r = 2130968593;
    public static final int attr_lower_s = 2130968594;
    public static final int attr_lower_t = 2130968595;
    public static final int attr_lower_u = 2130968596;
    public static final int attr_lower_v = 2130968597;
    public static final int attr_lower_w = 2130968598;
    public static final int attr_lower_x = 2130968599;
    public static final int attr_lower_y = 2130968600;
    public static final int attr_lower_z = 2130968601;
    /**
     * The upper-case names a through z continue straight after attr_lower_z, one apart in letter
     * order from 2130968602 to 2130968627, leaving 2130968628 onward to the two-letter names.
     */
    public static final int attr_upper_a = 2130968602;
    public static final int attr_upper_b = 2130968603;
    public static final int attr_upper_c = 2130968604;
    public static final int attr_upper_d = 2130968605;
    public static final int attr_upper_e = 2130968606;
    public static final int attr_upper_f = 2130968607;
    public static final int attr_upper_g = 2130968608;
    public static final int attr_upper_h = 2130968609;
    public static final int attr_upper_i = 2130968610;
    public static final int attr_upper_j = 2130968611;
    public static final int attr_upper_k = 2130968612;
    public static final int attr_upper_l = 2130968613;
    public static final int attr_upper_m = 2130968614;
    public static final int attr_upper_n = 2130968615;
    public static final int attr_upper_o = 2130968616;
    public static final int attr_upper_p = 2130968617;
    public static final int attr_upper_q = 2130968618;
    public static final int attr_upper_r = 2130968619;
    public static final int attr_upper_s = 2130968620;
    public static final int attr_upper_t = 2130968621;
    public static final int attr_upper_u = 2130968622;
    public static final int attr_upper_v = 2130968623;
    public static final int attr_upper_w = 2130968624;
    public static final int attr_upper_x = 2130968625;
    public static final int attr_upper_y = 2130968626;
    public static final int attr_upper_z = 2130968627;
}
