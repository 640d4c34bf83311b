package com.caldanix.deskclock;

/**
 * Fixed integer constants for views; they are not in numeric order by letter.
 */
public final class ViewIds {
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
}
