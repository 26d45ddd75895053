/*
 * Maps each view id name to an int id held as a static final constant. The 163 ids run one apart
 * from 2131428113 to 2131428275 in name order. Names compare by character code, so capital letters
 * and digits sort before the underscore. A name here can repeat a name in another resource class
 * with a different value: mbridge_bt_container is 2131428124 here and 2131624326 in the layout
 * class. These compile-time constants are copied by javac into the classes that read them, so
 * readers see new values only after recompiling.
 */
package com.welrovan.themes.wallpapers.ai.icons;

public final class R$id {
    /**
     * mbridgeAttached, mbridgeClicked and mbridgeDetached take the first three ids, 2131428113 to
     * 2131428115. A capital letter sorts before the underscore that every other name has at that
     * position.
     */
    public static final int mbridgeAttached = 2131428113;
    public static final int mbridgeClicked = 2131428114;
    public static final int mbridgeDetached = 2131428115;
    public static final int mbridge_animation_click_view = 2131428116;
    /**
     * The seven bottom entries, 2131428117 to 2131428123, have top counterparts with the same
     * suffixes, and each top id is its bottom id plus 116. So mbridge_bottom_iv at 2131428120
     * pairs with mbridge_top_iv at 2131428236.
     */
    public static final int mbridge_bottom_finger_bg = 2131428117;
    public static final int mbridge_bottom_icon_iv = 2131428118;
    public static final int mbridge_bottom_item_rl = 2131428119;
    public static final int mbridge_bottom_iv = 2131428120;
    public static final int mbridge_bottom_play_bg = 2131428121;
    public static final int mbridge_bottom_ration = 2131428122;
    public static final int mbridge_bottom_title_tv = 2131428123;
    /**
     * mbridge_bt_container and mbridge_bt_container_root are adjacent, at 2131428124 and
     * 2131428125, because one name is a prefix of the other.
     */
    public static final int mbridge_bt_container = 2131428124;
    public static final int mbridge_bt_container_root = 2131428125;
    public static final int mbridge_center_view = 2131428126;
    public static final int mbridge_choice_frl = 2131428127;
    public static final int mbridge_choice_one_countdown_tv = 2131428128;
    public static final int mbridge_cta_layout = 2131428129;
    public static final int mbridge_ec_layout_center = 2131428130;
    public static final int mbridge_ec_layout_top = 2131428131;
    /**
     * The full entries span 2131428132 to 2131428144, thirteen ids that sit together only because
     * they share a stem.
     */
    public static final int mbridge_full_animation_content = 2131428132;
    public static final int mbridge_full_animation_player = 2131428133;
    public static final int mbridge_full_iv_close = 2131428134;
    public static final int mbridge_full_pb_loading = 2131428135;
    public static final int mbridge_full_player_parent = 2131428136;
    public static final int mbridge_full_rl_close = 2131428137;
    public static final int mbridge_full_rl_playcontainer = 2131428138;
    public static final int mbridge_full_tv_display_content = 2131428139;
    public static final int mbridge_full_tv_display_description = 2131428140;
    public static final int mbridge_full_tv_display_icon = 2131428141;
    public static final int mbridge_full_tv_display_title = 2131428142;
    public static final int mbridge_full_tv_feeds_star = 2131428143;
    public static final int mbridge_full_tv_install = 2131428144;
    /**
     * The interstitial close, progress and web view names take 2131428145 to 2131428147. The close
     * name comes first because iv sorts before pb and wv.
     */
    public static final int mbridge_interstitial_iv_close = 2131428145;
    public static final int mbridge_interstitial_pb = 2131428146;
    public static final int mbridge_interstitial_wv = 2131428147;
    /**
     * The iv entries run from 2131428148 to 2131428163, sixteen ids. mbridge_iv_vastclose and
     * mbridge_iv_vastok end that run just before the layout name at 2131428164.
     */
    public static final int mbridge_iv_adbanner = 2131428148;
    public static final int mbridge_iv_adbanner_bg = 2131428149;
    public static final int mbridge_iv_appicon = 2131428150;
    public static final int mbridge_iv_close = 2131428151;
    public static final int mbridge_iv_flag = 2131428152;
    public static final int mbridge_iv_icon = 2131428153;
    public static final int mbridge_iv_iconbg = 2131428154;
    public static final int mbridge_iv_link = 2131428155;
    public static final int mbridge_iv_logo = 2131428156;
    public static final int mbridge_iv_pause = 2131428157;
    public static final int mbridge_iv_play = 2131428158;
    public static final int mbridge_iv_playend_pic = 2131428159;
    public static final int mbridge_iv_sound = 2131428160;
    public static final int mbridge_iv_sound_animation = 2131428161;
    public static final int mbridge_iv_vastclose = 2131428162;
    public static final int mbridge_iv_vastok = 2131428163;
    public static final int mbridge_layout_bottomLayout = 2131428164;
    public static final int mbridge_ll_loading = 2131428165;
    public static final int mbridge_ll_playerview_container = 2131428166;
    /**
     * The lv item names occupy 2131428167 to 2131428176. mbridge_lv_iv, mbridge_lv_iv_bg,
     * mbridge_lv_iv_burl and mbridge_lv_iv_cover follow each other because each longer name
     * extends the shortest.
     */
    public static final int mbridge_lv_desc_tv = 2131428167;
    public static final int mbridge_lv_icon_iv = 2131428168;
    public static final int mbridge_lv_item_rl = 2131428169;
    public static final int mbridge_lv_iv = 2131428170;
    public static final int mbridge_lv_iv_bg = 2131428171;
    public static final int mbridge_lv_iv_burl = 2131428172;
    public static final int mbridge_lv_iv_cover = 2131428173;
    public static final int mbridge_lv_sv_starlevel = 2131428174;
    public static final int mbridge_lv_title_tv = 2131428175;
    public static final int mbridge_lv_tv_install = 2131428176;
    public static final int mbridge_more_offer_ll_item = 2131428177;
    public static final int mbridge_moreoffer_hls = 2131428178;
    public static final int mbridge_my_big_img = 2131428179;
    /**
     * The native and nativex names take 2131428180 to 2131428189. The ec names come first because
     * native_e sorts before native_o, native_p and native_r, and nativex follows all of them.
     */
    public static final int mbridge_native_ec_controller = 2131428180;
    public static final int mbridge_native_ec_layer_layout = 2131428181;
    public static final int mbridge_native_ec_layout = 2131428182;
    public static final int mbridge_native_endcard_feed_btn = 2131428183;
    public static final int mbridge_native_order_camp_controller = 2131428184;
    public static final int mbridge_native_order_camp_feed_btn = 2131428185;
    public static final int mbridge_native_pb = 2131428186;
    public static final int mbridge_native_rl_root = 2131428187;
    public static final int mbridge_nativex_webview_layout = 2131428188;
    public static final int mbridge_nativex_webview_layout_webview = 2131428189;
    /**
     * The order view names use 2131428190 to 2131428193, and the playercommon names use 2131428194
     * to 2131428196.
     */
    public static final int mbridge_order_view_h_lv = 2131428190;
    public static final int mbridge_order_view_iv_close = 2131428191;
    public static final int mbridge_order_view_lv = 2131428192;
    public static final int mbridge_order_viewed_tv = 2131428193;
    public static final int mbridge_playercommon_ll_loading = 2131428194;
    public static final int mbridge_playercommon_ll_sur_container = 2131428195;
    public static final int mbridge_playercommon_rl_root = 2131428196;
    /**
     * mbridge_progress, mbridge_progressBar and mbridge_progressBar1 are three distinct ids,
     * 2131428197 to 2131428199, so looking up one never yields another.
     */
    public static final int mbridge_progress = 2131428197;
    public static final int mbridge_progressBar = 2131428198;
    public static final int mbridge_progressBar1 = 2131428199;
    /**
     * The reward block spans 2131428200 to 2131428219, twenty ids from
     * mbridge_reward_bottom_layout to mbridge_reward_title_tv.
     */
    public static final int mbridge_reward_bottom_layout = 2131428200;
    public static final int mbridge_reward_bottom_widget = 2131428201;
    public static final int mbridge_reward_choice_one_like_iv = 2131428202;
    public static final int mbridge_reward_click_tv = 2131428203;
    public static final int mbridge_reward_cta_layout = 2131428204;
    public static final int mbridge_reward_desc_tv = 2131428205;
    public static final int mbridge_reward_end_card_item_iv = 2131428206;
    public static final int mbridge_reward_end_card_item_title_tv = 2131428207;
    public static final int mbridge_reward_end_card_like_tv = 2131428208;
    public static final int mbridge_reward_end_card_more_offer_rl = 2131428209;
    public static final int mbridge_reward_end_card_offer_title_rl = 2131428210;
    public static final int mbridge_reward_header_layout = 2131428211;
    public static final int mbridge_reward_icon_riv = 2131428212;
    public static final int mbridge_reward_logo_iv = 2131428213;
    public static final int mbridge_reward_popview = 2131428214;
    public static final int mbridge_reward_root_container = 2131428215;
    public static final int mbridge_reward_scale_webview_layout = 2131428216;
    public static final int mbridge_reward_segment_progressbar = 2131428217;
    public static final int mbridge_reward_stars_mllv = 2131428218;
    public static final int mbridge_reward_title_tv = 2131428219;
    public static final int mbridge_rl_content = 2131428220;
    public static final int mbridge_rl_mediaview_root = 2131428221;
    public static final int mbridge_rl_playing_close = 2131428222;
    public static final int mbridge_sound_switch = 2131428223;
    public static final int mbridge_sv_starlevel = 2131428224;
    /**
     * The tag, temp and text names take 2131428225 to 2131428229. mbridge_textView sorts before
     * mbridge_text_layout because capital V comes before the underscore.
     */
    public static final int mbridge_tag_icon = 2131428225;
    public static final int mbridge_tag_title = 2131428226;
    public static final int mbridge_temp_container = 2131428227;
    public static final int mbridge_textView = 2131428228;
    public static final int mbridge_text_layout = 2131428229;
    public static final int mbridge_textureview = 2131428230;
    public static final int mbridge_title_layout = 2131428231;
    public static final int mbridge_top_control = 2131428232;
    public static final int mbridge_top_finger_bg = 2131428233;
    public static final int mbridge_top_icon_iv = 2131428234;
    public static final int mbridge_top_item_rl = 2131428235;
    public static final int mbridge_top_iv = 2131428236;
    public static final int mbridge_top_play_bg = 2131428237;
    public static final int mbridge_top_ration = 2131428238;
    public static final int mbridge_top_title_tv = 2131428239;
    /**
     * The tv names run from 2131428240 to 2131428252. mbridge_tv_number and
     * mbridge_tv_number_layout sit side by side at 2131428247 and 2131428248.
     */
    public static final int mbridge_tv_appdesc = 2131428240;
    public static final int mbridge_tv_apptitle = 2131428241;
    public static final int mbridge_tv_count = 2131428242;
    public static final int mbridge_tv_cta = 2131428243;
    public static final int mbridge_tv_desc = 2131428244;
    public static final int mbridge_tv_flag = 2131428245;
    public static final int mbridge_tv_install = 2131428246;
    public static final int mbridge_tv_number = 2131428247;
    public static final int mbridge_tv_number_layout = 2131428248;
    public static final int mbridge_tv_reward_status = 2131428249;
    public static final int mbridge_tv_title = 2131428250;
    public static final int mbridge_tv_vasttag = 2131428251;
    public static final int mbridge_tv_vasttitle = 2131428252;
    /**
     * The five vec names take 2131428253 to 2131428257, with the button id first because btn sorts
     * before iv and tv.
     */
    public static final int mbridge_vec_btn = 2131428253;
    public static final int mbridge_vec_iv_close = 2131428254;
    public static final int mbridge_vec_iv_icon = 2131428255;
    public static final int mbridge_vec_tv_desc = 2131428256;
    public static final int mbridge_vec_tv_title = 2131428257;
    public static final int mbridge_vfpv = 2131428258;
    public static final int mbridge_vfpv_fl = 2131428259;
    /**
     * The six alertview names hold 2131428260 to 2131428265. The contentview and
     * contentview_scrollview names are adjacent, as are the cancel and confirm buttons.
     */
    public static final int mbridge_video_common_alertview_cancel_button = 2131428260;
    public static final int mbridge_video_common_alertview_confirm_button = 2131428261;
    public static final int mbridge_video_common_alertview_contentview = 2131428262;
    public static final int mbridge_video_common_alertview_contentview_scrollview = 2131428263;
    public static final int mbridge_video_common_alertview_private_action_button = 2131428264;
    public static final int mbridge_video_common_alertview_titleview = 2131428265;
    /**
     * The video names take 2131428266 to 2131428271, and the templete group inside them uses
     * 2131428267 to 2131428270.
     */
    public static final int mbridge_video_progress_bar = 2131428266;
    public static final int mbridge_video_templete_container = 2131428267;
    public static final int mbridge_video_templete_progressbar = 2131428268;
    public static final int mbridge_video_templete_videoview = 2131428269;
    public static final int mbridge_video_templete_webview_parent = 2131428270;
    public static final int mbridge_videoview_bg = 2131428271;
    public static final int mbridge_view_cover = 2131428272;
    public static final int mbridge_viewgroup_ctaroot = 2131428273;
    public static final int mbridge_windwv_close = 2131428274;
    /**
     * mbridge_windwv_content_rl closes the list at 2131428275, which is the first id, 2131428113,
     * plus 162.
     */
    public static final int mbridge_windwv_content_rl = 2131428275;
}
