/*
 * Holds fixed int values under descriptive names as public static final fields of a final class
 * that has no methods. Most fields get their value in the declaration, which makes them
 * compile-time constants that javac copies into every class that reads them. The rest are declared
 * blank and get their value once in the static initializer at the end, so callers read them at run
 * time after this class is initialized. Nothing here changes after initialization, and callers
 * only read.
 */
package com.pelvazo.lyricplayer.resources;

/**
 * Every value in this class lies between 2131427328 and 2131427412, but neighbouring fields do not
 * necessarily hold neighbouring values.
 */
public final class Dimens {
    /*
     * Dimens from ABS library
     */
    public static final int abs__action_bar_default_height = 2131427329;
    public static final int abs__action_bar_icon_vertical_padding = 2131427330;
    /**
     * Declaration order does not follow numeric order: this bottom margin is 2131427334, while the
     * title text size three lines below is 2131427331.
     */
    public static final int abs__action_bar_subtitle_bottom_margin = 2131427334;
    public static final int abs__action_bar_subtitle_text_size = 2131427332;
    public static final int abs__action_bar_subtitle_top_margin = 2131427333;
    public static final int abs__action_bar_title_text_size = 2131427331;
    public static final int abs__action_button_min_width = 2131427335;

    /**
     * abs__config_prefDialogWidth holds the lowest value of the class, 2131427328, one below
     * abs__action_bar_default_height.
     */
    public static final int abs__config_prefDialogWidth = 2131427328;
    public static final int abs__dialog_min_width_major = 2131427341;
    public static final int abs__dialog_min_width_minor = 2131427342;
    public static final int abs__dropdownitem_icon_width = 2131427338;
    public static final int abs__dropdownitem_text_padding_left = 2131427336;
    public static final int abs__dropdownitem_text_padding_right = 2131427337;
    public static final int abs__search_view_preferred_width = 2131427340;
    public static final int abs__search_view_text_min_width = 2131427339;

    /**
     * From here on the fields use the modifier order final static, which the compiler treats
     * exactly like static final.
     */
    public final static int action_bar_height = 2131427355;
    public final static int actionbar_compat_height = 2131427356;
    public final static int album_thumb_size = 2131427373;
    public final static int clock_icon_size = 2131427366;
    public final static int com_facebook_loginview_height = 2131427350;

    /**
     * The four padding fields take consecutive values 2131427345 to 2131427348, and the width
     * (2131427349) and height (2131427350) lie directly next to them.
     */
    public final static int com_facebook_loginview_padding_left = 2131427345;
    public final static int com_facebook_loginview_padding_right = 2131427346;
    public final static int com_facebook_loginview_padding_top = 2131427347;
    public final static int com_facebook_loginview_padding_bottom = 2131427348;
    public final static int com_facebook_loginview_width = 2131427349;
    public final static int com_facebook_loginview_text_size = 2131427351;

    public final static int com_facebook_profilepictureview_preset_size_small = 2131427352;
    public final static int com_facebook_profilepictureview_preset_size_normal = 2131427353;
    public final static int com_facebook_profilepictureview_preset_size_large = 2131427354;
    public final static int com_facebook_usersettingsfragment_profile_picture_width = 2131427343;
    public final static int com_facebook_usersettingsfragment_profile_picture_height = 2131427344;
    
    public final static int dashboard_major_text_size = 2131427372;
    public final static int follow_list_btn_min_width = 2131427411;

    public final static int lyric_normal = 2131427358;
    /**
     * lyric_highlight (2131427357) is one below lyric_normal (2131427358), even though it is
     * declared after it.
     */
    public final static int lyric_highlight = 2131427357;
    public final static int tageditor_edit_textsize = 2131427360;
    public final static int tageditor_label_horizontal_margin = 2131427361;
    public final static int tageditor_horizontal_margin = 2131427362;
    public final static int tageditor_left_editlabel_margin = 2131427363;
    public final static int tageditor_album_art_thumbnail_size = 2131427364;
    public final static int tageditor_source_label_margin = 2131427365;
    public final static int margin_close_btn_pic_popup = 2131427367;
    public final static int widget_margin = 2131427368;
    public final static int tip_dialog_width = 2131427369;
    public final static int view_pager_height = 2131427371;
    /**
     * A blank final, so the static initializer must assign it exactly once, and javac rejects the
     * class if it is assigned twice or not at all. It is not a constant variable, so it cannot be
     * a switch case label or an annotation value, and its value is fetched at run time.
     */
    public final static int view_pager_text_size;
    public final static int text_title_size = 2131427374;
    public final static int login_subtitle_size = 2131427375;
    public final static int login_text_size = 2131427376;
    public final static int lyricart_btn_nav_width = 2131427377;

    public final static int lyricart_btn_nav_height = 2131427378;
    public final static int lyricart_nav_divider_width = 2131427379;
    public final static int lyricart_style_item_padding_horz = 2131427380;
    public final static int lyricart_style_item_slider_padding_vert = 2131427381;
    public final static int lyricart_style_item_header_padding_vert = 2131427382;

    public final static int lyricart_style_item_slider_height = 2131427383;
    public final static int lyricart_style_item_slider_padding_horz = 2131427384;
    public final static int lyricart_style_button_typeface_padding = 2131427385;
    /**
     * Set to 2131427359 in the static block, which places it numerically between lyric_normal and
     * tageditor_edit_textsize (2131427360), although it is declared far below them.
     */
    public final static int lyric_spacing;

    /**
     * The width is blank here while its height companion is set inline. Both get adjacent values,
     * 2131427386 and 2131427387, but only the height is a compile-time constant.
     */
    public final static int playing_indic_natural_width;
    public final static int playing_indic_natural_height = 2131427387;

    public final static int playing_indic_natural_width_tablet = 2131427388;
    public final static int playing_indic_natural_height_tablet = 2131427389;

    /**
     * Of the dashboard2 font sizes, only generalmain is inline. Main, thin and thick_tablet get
     * 2131427390, 2131427392 and 2131427393 from the static block, so the run from 2131427390 to
     * 2131427395 mixes both kinds of assignment.
     */
    public final static int dashboard2_fontsize_main;
    public final static int dashboard2_fontsize_generalmain = 2131427391;
    public final static int dashboard2_fontsize_thin;
    public final static int dashboard2_fontsize_thick_tablet;

    public final static int dashboard2_fontsize_news;
    public final static int dashboard2_fontsize_tabs;

    public final static int dashboard2_padding;
    public final static int dashboard2_padding_btn;
    public final static int dashboard2_feeddataitem_width;

    public final static int dashboard2_info_cell_padding;
    public final static int dashboard2_info_cell_back_padding;
    public final static int dashboard2_info_news_padding;

    public final static int dashboard2_info_news_bg_radius = 2131427402;
    public final static int dashboard2_info_coldivider_width = 2131427404;
    public final static int dashboard2_info_rowdivider_height = 2131427403;

    public final static int dashboard2_info_leftcol_padding_left;
    public final static int dashboard2_info_leftcol_padding_right;
    public final static int notification_art_size;

    public final static int side_navigator_width;
    public final static int side_navigator_item_padding = 2131427409;
    public final static int side_navigator_text_size = 2131427410;

    public final static int dashboard_top_padding = 2131427412;

    static {
        dashboard2_feeddataitem_width = 2131427398;
        dashboard2_fontsize_main = 2131427390;
        dashboard2_fontsize_news = 2131427394;
        dashboard2_fontsize_tabs = 2131427395;
        dashboard2_fontsize_thick_tablet = 2131427393;
        dashboard2_fontsize_thin = 2131427392;
        dashboard2_info_cell_back_padding = 2131427400;
        dashboard2_info_cell_padding = 2131427399;
        dashboard2_info_leftcol_padding_left = 2131427405;
        dashboard2_info_leftcol_padding_right = 2131427406;
        dashboard2_info_news_padding = 2131427401;
        dashboard2_padding = 2131427396;
        dashboard2_padding_btn = 2131427397;
        lyric_spacing = 2131427359;
        notification_art_size = 2131427407;
        playing_indic_natural_width = 2131427386;
        side_navigator_width = 2131427408;
        // view_pager_text_size gets 2131427370, one below view_pager_height (2131427371), which is
        // declared inline above it.
        view_pager_text_size = 2131427370;
    }
}
