/*
 * Holds 23 int constants and no logic; their values cover 2131165184 to 2131165206 with each value
 * used once, but out of name order, so no value can be derived from a name's letter.
 */
package com.caldanix.deskclock;

public final class DimenResources {
    /**
     * For example dimen_h is the lowest at 2131165184 and dimen_q the highest at 2131165206, while
     * dimen_a sits at 2131165188.
     */
    public static final int dimen_a = 2131165188;
    public static final int dimen_b = 2131165201;
    public static final int dimen_c = 2131165193;
    public static final int dimen_d = 2131165187;
    public static final int dimen_e = 2131165205;
    public static final int dimen_f = 2131165203;
    public static final int dimen_g = 2131165195;
    public static final int dimen_h = 2131165184;
    public static final int dimen_i = 2131165185;
    public static final int dimen_j = 2131165204;
    public static final int dimen_k = 2131165196;
    public static final int dimen_l = 2131165191;
    public static final int dimen_m = 2131165190;
    public static final int dimen_n = 2131165202;
    public static final int dimen_o = 2131165194;
    public static final int dimen_p = 2131165186;
    public static final int dimen_q = 2131165206;
    public static final int dimen_r = 2131165197;
    public static final int dimen_s = 2131165198;
    public static final int dimen_t = 2131165189;
    public static final int dimen_u = 2131165192;
    public static final int dimen_v = 2131165199;
    public static final int dimen_w = 2131165200;
}
