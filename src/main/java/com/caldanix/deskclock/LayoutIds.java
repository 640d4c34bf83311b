package com.caldanix.deskclock;

/**
 * Fixed integer constants for layouts, not ordered by letter.
 */
public final class LayoutIds {
    public static final int layout_a = 2131427334;
    public static final int layout_b = 2131427336;
    public static final int layout_c = 2131427335;
    public static final int layout_d = 2131427328;
    public static final int layout_e = 2131427332;
    public static final int layout_f = 2131427329;
    public static final int layout_g = 2131427331;
    public static final int layout_h = 2131427330;
    public static final int layout_i = 2131427333;
}
