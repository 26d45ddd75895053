/*
 * Holds six attribute resource ids, one per name, with consecutive values from 2130969538 to
 * 2130969543 in name order.
 */
package com.welrovan.themes.wallpapers.ai.icons;

public final class R$attr {
    public static final int mbridge_click = 2130969538;
    public static final int mbridge_data = 2130969539;
    public static final int mbridge_effect = 2130969540;
    public static final int mbridge_effect_strategy = 2130969541;
    public static final int mbridge_report = 2130969542;
    public static final int mbridge_strategy = 2130969543;
}
