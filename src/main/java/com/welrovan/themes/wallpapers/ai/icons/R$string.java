/*
 * Maps 23 string resource names to int ids from 2132017505 to 2132017527, one apart in name order.
 * The class holds only the ids, never the texts.
 */
package com.welrovan.themes.wallpapers.ai.icons;

public final class R$string {
    public static final int mbridge_cm_feedback_btn_text = 2132017505;
    /**
     * close_close and close_submit are separate ids, 2132017506 and 2132017507.
     */
    public static final int mbridge_cm_feedback_dialog_close_close = 2132017506;
    public static final int mbridge_cm_feedback_dialog_close_submit = 2132017507;
    /**
     * The six feedback content names, fraud through sound_problems, hold the adjacent ids
     * 2132017508 to 2132017513.
     */
    public static final int mbridge_cm_feedback_dialog_content_fraud = 2132017508;
    public static final int mbridge_cm_feedback_dialog_content_misleading = 2132017509;
    public static final int mbridge_cm_feedback_dialog_content_not_play = 2132017510;
    public static final int mbridge_cm_feedback_dialog_content_other = 2132017511;
    public static final int mbridge_cm_feedback_dialog_content_por_violence = 2132017512;
    public static final int mbridge_cm_feedback_dialog_content_sound_problems = 2132017513;
    public static final int mbridge_cm_feedback_dialog_privacy_des = 2132017514;
    public static final int mbridge_cm_feedback_dialog_submit_notice = 2132017515;
    public static final int mbridge_cm_feedback_dialog_title = 2132017516;
    public static final int mbridge_reward_appdesc = 2132017517;
    public static final int mbridge_reward_apptitle = 2132017518;
    public static final int mbridge_reward_clickable_cta_btntext = 2132017519;
    public static final int mbridge_reward_endcard_ad = 2132017520;
    public static final int mbridge_reward_endcard_vast_notice = 2132017521;
    public static final int mbridge_reward_heat_count_unit = 2132017522;
    public static final int mbridge_reward_install = 2132017523;
    /**
     * The three reward_time names take 2132017524 to 2132017526. complete sorts before left, and
     * left sorts before left_skip_time.
     */
    public static final int mbridge_reward_video_view_reward_time_complete = 2132017524;
    public static final int mbridge_reward_video_view_reward_time_left = 2132017525;
    public static final int mbridge_reward_video_view_reward_time_left_skip_time = 2132017526;
    /**
     * mbridge_reward_viewed_text_str is the last id, 2132017527, which is 2132017505 plus 22.
     */
    public static final int mbridge_reward_viewed_text_str = 2132017527;
}
