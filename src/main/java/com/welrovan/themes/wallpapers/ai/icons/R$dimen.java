/*
 * Maps eleven alert view dimension names to consecutive int ids, 2131165930 to 2131165940, in name
 * order. Only the ids live here, not the sizes they name.
 */
package com.welrovan.themes.wallpapers.ai.icons;

public final class R$dimen {
    public static final int mbridge_video_common_alertview_bg_padding = 2131165930;
    public static final int mbridge_video_common_alertview_button_height = 2131165931;
    public static final int mbridge_video_common_alertview_button_margintop = 2131165932;
    public static final int mbridge_video_common_alertview_button_radius = 2131165933;
    public static final int mbridge_video_common_alertview_button_textsize = 2131165934;
    public static final int mbridge_video_common_alertview_button_width = 2131165935;
    public static final int mbridge_video_common_alertview_content_margintop = 2131165936;
    public static final int mbridge_video_common_alertview_content_size = 2131165937;
    /**
     * maxwidth sorts before minwidth, so it gets the lower id: 2131165938 against 2131165939. Id
     * order follows the names, not which size is larger.
     */
    public static final int mbridge_video_common_alertview_contentview_maxwidth = 2131165938;
    public static final int mbridge_video_common_alertview_contentview_minwidth = 2131165939;
    public static final int mbridge_video_common_alertview_title_size = 2131165940;
}
