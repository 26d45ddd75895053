/*
 * Maps each drawable resource name to an int id held as a static final constant. The 140 ids are
 * consecutive in name order, from 2131231454 to 2131231593, so an entry's id is 2131231454 plus
 * its zero-based position. A name here can also appear in another resource class. For example,
 * mbridge_nativex_sound_bg is 2131231529 here but 2131100446 in the color class, and the two
 * values cannot be swapped. These constant variables are compiled into the classes that read them,
 * so those readers must be rebuilt to see a change.
 */
package com.welrovan.themes.wallpapers.ai.icons;

public final class R$drawable {
    /**
     * The four arrow entries come first, at 2131231454 to 2131231457, and the down variants
     * precede the up variants because of name order.
     */
    public static final int mbridge_arrow_down_white = 2131231454;
    public static final int mbridge_arrow_down_white_blackbg = 2131231455;
    public static final int mbridge_arrow_up_black = 2131231456;
    public static final int mbridge_arrow_up_white = 2131231457;
    public static final int mbridge_banner_close = 2131231458;
    public static final int mbridge_bottom_media_control = 2131231459;
    /**
     * The cm alertview group is a base name plus nor and pressed suffixed names for cancel and
     * confirm. Each of the seven has its own id, 2131231460 to 2131231466.
     */
    public static final int mbridge_cm_alertview_bg = 2131231460;
    public static final int mbridge_cm_alertview_cancel_bg = 2131231461;
    public static final int mbridge_cm_alertview_cancel_bg_nor = 2131231462;
    public static final int mbridge_cm_alertview_cancel_bg_pressed = 2131231463;
    public static final int mbridge_cm_alertview_confirm_bg = 2131231464;
    public static final int mbridge_cm_alertview_confirm_bg_nor = 2131231465;
    public static final int mbridge_cm_alertview_confirm_bg_pressed = 2131231466;
    /**
     * Backward, forward, exits and refresh each carry suffixed variants such as _disabled, _nor
     * and _selected. Backward spans 2131231467 to 2131231470 and forward spans 2131231484 to
     * 2131231487, so the two sets sit 17 ids apart.
     */
    public static final int mbridge_cm_backward = 2131231467;
    public static final int mbridge_cm_backward_disabled = 2131231468;
    public static final int mbridge_cm_backward_nor = 2131231469;
    public static final int mbridge_cm_backward_selected = 2131231470;
    public static final int mbridge_cm_browser = 2131231471;
    public static final int mbridge_cm_btn_shake = 2131231472;
    public static final int mbridge_cm_circle_50black = 2131231473;
    public static final int mbridge_cm_end_animation = 2131231474;
    public static final int mbridge_cm_exits = 2131231475;
    public static final int mbridge_cm_exits_nor = 2131231476;
    public static final int mbridge_cm_exits_selected = 2131231477;
    /**
     * The feedback group runs from 2131231478 to 2131231483. The choice button base and its nor
     * and pressed forms are three adjacent ids, 2131231479 to 2131231481.
     */
    public static final int mbridge_cm_feedback_btn_bg = 2131231478;
    public static final int mbridge_cm_feedback_choice_btn_bg = 2131231479;
    public static final int mbridge_cm_feedback_choice_btn_bg_nor = 2131231480;
    public static final int mbridge_cm_feedback_choice_btn_bg_pressed = 2131231481;
    public static final int mbridge_cm_feedback_dialog_view_bg = 2131231482;
    public static final int mbridge_cm_feedback_dialog_view_btn_bg = 2131231483;
    public static final int mbridge_cm_forward = 2131231484;
    public static final int mbridge_cm_forward_disabled = 2131231485;
    public static final int mbridge_cm_forward_nor = 2131231486;
    public static final int mbridge_cm_forward_selected = 2131231487;
    public static final int mbridge_cm_head = 2131231488;
    public static final int mbridge_cm_highlight = 2131231489;
    public static final int mbridge_cm_progress = 2131231490;
    public static final int mbridge_cm_progress_drawable = 2131231491;
    public static final int mbridge_cm_progress_icon = 2131231492;
    public static final int mbridge_cm_refresh = 2131231493;
    public static final int mbridge_cm_refresh_nor = 2131231494;
    public static final int mbridge_cm_refresh_selected = 2131231495;
    public static final int mbridge_cm_tail = 2131231496;
    /**
     * Star names with different stems land far apart. mbridge_demo_star_nor is 2131231497 while
     * mbridge_video_common_full_star is 2131231591, because position follows the name alone.
     */
    public static final int mbridge_demo_star_nor = 2131231497;
    public static final int mbridge_demo_star_sel = 2131231498;
    /**
     * mbridge_download_message_dialog_star_sel and mbridge_download_message_dilaog_star_nor hold
     * 2131231499 and 2131231500, so references must match each name character for character.
     */
    public static final int mbridge_download_message_dialog_star_sel = 2131231499;
    public static final int mbridge_download_message_dilaog_star_nor = 2131231500;
    public static final int mbridge_finger_media_control = 2131231501;
    public static final int mbridge_icon_click_circle = 2131231502;
    public static final int mbridge_icon_click_hand = 2131231503;
    public static final int mbridge_icon_play_bg = 2131231504;
    public static final int mbridge_interstitial_close = 2131231505;
    public static final int mbridge_interstitial_over = 2131231506;
    /**
     * mbridge_native_bg_loading_camera, at 2131231507, sorts before every nativex name because the
     * underscore after native comes before x.
     */
    public static final int mbridge_native_bg_loading_camera = 2131231507;
    public static final int mbridge_nativex_close = 2131231508;
    public static final int mbridge_nativex_cta_land_nor = 2131231509;
    public static final int mbridge_nativex_cta_land_pre = 2131231510;
    public static final int mbridge_nativex_cta_por_nor = 2131231511;
    public static final int mbridge_nativex_cta_por_pre = 2131231512;
    public static final int mbridge_nativex_full_land_close = 2131231513;
    public static final int mbridge_nativex_full_protial_close = 2131231514;
    public static final int mbridge_nativex_fullview_background = 2131231515;
    public static final int mbridge_nativex_pause = 2131231516;
    public static final int mbridge_nativex_play = 2131231517;
    public static final int mbridge_nativex_play_bg = 2131231518;
    public static final int mbridge_nativex_play_progress = 2131231519;
    /**
     * The eight numbered sound entries run from 2131231520 to 2131231527, so
     * mbridge_nativex_soundN equals 2131231519 plus N. For N = 5 that gives 2131231524, the value
     * of mbridge_nativex_sound5.
     */
    public static final int mbridge_nativex_sound1 = 2131231520;
    public static final int mbridge_nativex_sound2 = 2131231521;
    public static final int mbridge_nativex_sound3 = 2131231522;
    public static final int mbridge_nativex_sound4 = 2131231523;
    public static final int mbridge_nativex_sound5 = 2131231524;
    public static final int mbridge_nativex_sound6 = 2131231525;
    public static final int mbridge_nativex_sound7 = 2131231526;
    public static final int mbridge_nativex_sound8 = 2131231527;
    public static final int mbridge_nativex_sound_animation = 2131231528;
    public static final int mbridge_nativex_sound_bg = 2131231529;
    /**
     * The nativex sound_close and sound_open follow the numbered entries at 2131231530 and
     * 2131231531. The reward names carry their own pair at 2131231556 and 2131231557.
     */
    public static final int mbridge_nativex_sound_close = 2131231530;
    public static final int mbridge_nativex_sound_open = 2131231531;
    public static final int mbridge_order_layout_list_bg = 2131231532;
    /**
     * The reward block is the largest here: it spans 2131231533 to 2131231580, 48 ids from
     * mbridge_reward_activity_ad_end_land_des_rl_hot to mbridge_reward_video_time_count_num_bg.
     */
    public static final int mbridge_reward_activity_ad_end_land_des_rl_hot = 2131231533;
    public static final int mbridge_reward_close = 2131231534;
    public static final int mbridge_reward_close_ec = 2131231535;
    public static final int mbridge_reward_end_card_shape_bg = 2131231536;
    public static final int mbridge_reward_end_close_shape_oval = 2131231537;
    public static final int mbridge_reward_end_land_shape = 2131231538;
    public static final int mbridge_reward_end_pager_logo = 2131231539;
    public static final int mbridge_reward_end_shape_oval = 2131231540;
    public static final int mbridge_reward_flag_cn = 2131231541;
    public static final int mbridge_reward_flag_en = 2131231542;
    public static final int mbridge_reward_more_offer_default_bg = 2131231543;
    public static final int mbridge_reward_notice = 2131231544;
    public static final int mbridge_reward_popview_close = 2131231545;
    public static final int mbridge_reward_shape_choice = 2131231546;
    public static final int mbridge_reward_shape_choice_rl = 2131231547;
    public static final int mbridge_reward_shape_end_pager = 2131231548;
    public static final int mbridge_reward_shape_mf_selector = 2131231549;
    public static final int mbridge_reward_shape_mof_like_normal = 2131231550;
    public static final int mbridge_reward_shape_mof_like_pressed = 2131231551;
    public static final int mbridge_reward_shape_order = 2131231552;
    public static final int mbridge_reward_shape_order_history = 2131231553;
    public static final int mbridge_reward_shape_progress = 2131231554;
    public static final int mbridge_reward_shape_videoend_buttonbg = 2131231555;
    public static final int mbridge_reward_sound_close = 2131231556;
    public static final int mbridge_reward_sound_open = 2131231557;
    /**
     * The two_title entries pair a land id and a por id per language, from arabia at 2131231558
     * and 2131231559 through russian at 2131231570 and 2131231571. zh and zh_trad have no land or
     * por split and take 2131231572 and 2131231573.
     */
    public static final int mbridge_reward_two_title_arabia_land = 2131231558;
    public static final int mbridge_reward_two_title_arabia_por = 2131231559;
    public static final int mbridge_reward_two_title_en_land = 2131231560;
    public static final int mbridge_reward_two_title_en_por = 2131231561;
    public static final int mbridge_reward_two_title_france_land = 2131231562;
    public static final int mbridge_reward_two_title_france_por = 2131231563;
    public static final int mbridge_reward_two_title_germany_land = 2131231564;
    public static final int mbridge_reward_two_title_germany_por = 2131231565;
    public static final int mbridge_reward_two_title_japan_land = 2131231566;
    public static final int mbridge_reward_two_title_japan_por = 2131231567;
    public static final int mbridge_reward_two_title_korea_land = 2131231568;
    public static final int mbridge_reward_two_title_korea_por = 2131231569;
    public static final int mbridge_reward_two_title_russian_land = 2131231570;
    public static final int mbridge_reward_two_title_russian_por = 2131231571;
    public static final int mbridge_reward_two_title_zh = 2131231572;
    public static final int mbridge_reward_two_title_zh_trad = 2131231573;
    public static final int mbridge_reward_user = 2131231574;
    public static final int mbridge_reward_vast_end_close = 2131231575;
    public static final int mbridge_reward_vast_end_ok = 2131231576;
    public static final int mbridge_reward_video_icon = 2131231577;
    public static final int mbridge_reward_video_progress_bg = 2131231578;
    public static final int mbridge_reward_video_progressbar_bg = 2131231579;
    public static final int mbridge_reward_video_time_count_num_bg = 2131231580;
    /**
     * The shape, slide and splash entries take 2131231581 to 2131231590. The 14 in
     * mbridge_shape_splash_corners_14 is only part of the name and sets no value here.
     */
    public static final int mbridge_shape_btn = 2131231581;
    public static final int mbridge_shape_line = 2131231582;
    public static final int mbridge_shape_splash_corners_14 = 2131231583;
    public static final int mbridge_slide_hand = 2131231584;
    public static final int mbridge_slide_rightarrow = 2131231585;
    public static final int mbridge_splash_button_bg_gray = 2131231586;
    public static final int mbridge_splash_button_bg_gray_55 = 2131231587;
    public static final int mbridge_splash_button_bg_green = 2131231588;
    public static final int mbridge_splash_close_bg = 2131231589;
    public static final int mbridge_splash_notice = 2131231590;
    /**
     * The three video_common star entries close the list at 2131231591 to 2131231593, and the last
     * one equals the first id, 2131231454, plus 139.
     */
    public static final int mbridge_video_common_full_star = 2131231591;
    public static final int mbridge_video_common_full_while_star = 2131231592;
    public static final int mbridge_video_common_half_star = 2131231593;
}
