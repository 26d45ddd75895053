/*
 * Holds four style resource ids, 2132083947 to 2132083950, one apart in name order.
 */
package com.welrovan.themes.wallpapers.ai.icons;

public final class R$style {
    public static final int mbridge_common_activity_style = 2132083947;
    public static final int mbridge_reward_theme = 2132083948;
    public static final int mbridge_transparent_common_activity_style = 2132083949;
    public static final int mbridge_transparent_theme = 2132083950;
}
