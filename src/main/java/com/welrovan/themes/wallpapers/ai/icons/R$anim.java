/*
 * Holds two animation resource ids, 2130772030 and 2130772031, as int constants one apart.
 */
package com.welrovan.themes.wallpapers.ai.icons;

public final class R$anim {
    public static final int mbridge_reward_activity_open = 2130772030;
    public static final int mbridge_reward_activity_stay = 2130772031;
}
