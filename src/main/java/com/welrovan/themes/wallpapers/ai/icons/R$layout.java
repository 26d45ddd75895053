/*
 * Maps each layout resource name to an int id held as a compile-time constant. The 42 ids run one
 * apart from 2131624326 to 2131624367 in name order, so an entry's id is 2131624326 plus its
 * zero-based position.
 */
package com.welrovan.themes.wallpapers.ai.icons;

public final class R$layout {
    /**
     * mbridge_bt_container here is 2131624326, a different value from the view id of the same name
     * in the id class, 2131428124. The two constants are not interchangeable.
     */
    public static final int mbridge_bt_container = 2131624326;
    public static final int mbridge_cm_alertview = 2131624327;
    public static final int mbridge_cm_feedback_notice_layout = 2131624328;
    public static final int mbridge_cm_feedbackview = 2131624329;
    public static final int mbridge_cm_loading_layout = 2131624330;
    public static final int mbridge_interstitial_activity = 2131624331;
    public static final int mbridge_more_offer_activity = 2131624332;
    public static final int mbridge_nativex_fullbasescreen = 2131624333;
    public static final int mbridge_nativex_fullscreen_top = 2131624334;
    public static final int mbridge_nativex_mbmediaview = 2131624335;
    public static final int mbridge_nativex_playerview = 2131624336;
    public static final int mbridge_order_layout_item = 2131624337;
    /**
     * Landscape and portrait variants are separate ids even when the rest of the name matches, as
     * with 2131624338 and 2131624339 for the order list.
     */
    public static final int mbridge_order_layout_list_landscape = 2131624338;
    public static final int mbridge_order_layout_list_portrait = 2131624339;
    public static final int mbridge_playercommon_player_view = 2131624340;
    public static final int mbridge_reward_activity_video_templete = 2131624341;
    public static final int mbridge_reward_activity_video_templete_transparent = 2131624342;
    public static final int mbridge_reward_clickable_cta = 2131624343;
    /**
     * Each _1302 variant sits right after its base layout: landscape at 2131624344 then
     * 2131624345, and portrait at 2131624346 then 2131624347.
     */
    public static final int mbridge_reward_end_card_layout_landscape = 2131624344;
    public static final int mbridge_reward_end_card_layout_landscape_1302 = 2131624345;
    public static final int mbridge_reward_end_card_layout_portrait = 2131624346;
    public static final int mbridge_reward_end_card_layout_portrait_1302 = 2131624347;
    public static final int mbridge_reward_end_card_more_offer_item = 2131624348;
    public static final int mbridge_reward_endcard_h5 = 2131624349;
    public static final int mbridge_reward_endcard_native_half_landscape = 2131624350;
    public static final int mbridge_reward_endcard_native_half_portrait = 2131624351;
    public static final int mbridge_reward_endcard_native_hor = 2131624352;
    public static final int mbridge_reward_endcard_native_land = 2131624353;
    public static final int mbridge_reward_endcard_vast = 2131624354;
    /**
     * The seven layer floor names take 2131624355 to 2131624361. Their digit suffixes sort as
     * text, so floor_302 comes before floor_5002010, and floor_bottom comes last.
     */
    public static final int mbridge_reward_layer_floor = 2131624355;
    public static final int mbridge_reward_layer_floor_302 = 2131624356;
    public static final int mbridge_reward_layer_floor_5002010 = 2131624357;
    public static final int mbridge_reward_layer_floor_802 = 2131624358;
    public static final int mbridge_reward_layer_floor_902 = 2131624359;
    public static final int mbridge_reward_layer_floor_904 = 2131624360;
    public static final int mbridge_reward_layer_floor_bottom = 2131624361;
    public static final int mbridge_reward_more_offer_view = 2131624362;
    public static final int mbridge_reward_videoend_cover = 2131624363;
    public static final int mbridge_reward_videoview_item = 2131624364;
    public static final int mbridge_reward_view_tag_item = 2131624365;
    /**
     * The two same_choice_one layouts end the list at 2131624366 and 2131624367.
     */
    public static final int mbridge_same_choice_one_layout_landscape = 2131624366;
    public static final int mbridge_same_choice_one_layout_portrait = 2131624367;
}
