/*
 * Maps layout names to fixed int values through public static final fields of a final class that
 * has no methods and no mutable state. Some fields are assigned in their declaration and act as
 * compile-time constants that are inlined into callers. The larger share are blank finals that the
 * closing static initializer fills, in name order, when the class is initialized. The values lie
 * between 2130903040 and 2130903271. Neither the declaration order nor the split between inline
 * and deferred assignment follows numeric order.
 */
package com.pelvazo.lyricplayer.resources;

/**
 * Holds no instance state. The first read of any blank final below initializes the class and runs
 * the static block.
 */
public final class Layouts {
	/**
	 * Declared first but assigned 2130903205 in the static block, so the position of a declaration
	 * says nothing about its value.
	 */
	public final static int profile_grid_item;
	public final static int actionbar_indeterminate_progress;
	/**
	 * comment_list_item (2130903086) is an inline constant, while comment_list_item_container gets
	 * the next value, 2130903087, only at class initialization. Of the two, only the first can be
	 * a switch case label.
	 */
	public final static int comment_list_item = 2130903086;
	public final static int comment_list_item_container;
	public final static int connected_video_list_item;
	public final static int content_login;
	public final static int crop_image_camera;
	public final static int crop_image_gallery3d;
	/**
	 * Every dashboard2 layout from here to dashboard2_view_pager_staggered is a blank final. Their
	 * values run from 2130903092 to 2130903110, with gaps at the inline dashboard2_info entries,
	 * and code in other classes sees them only after this class has been initialized.
	 */
	public final static int dashboard2;
	public final static int dashboard2_expanding;
	public final static int dashboard2_feeddataitem_feed;
	public final static int dashboard2_feeddataitem_feed_staggered;
	public final static int dashboard2_feeddataitem_trending;
	public final static int dashboard2_feedselector;
	public final static int dashboard2_info_horz;
	public final static int dashboard2_page;
	public final static int dashboard2_page_staggered;
	public final static int dashboard2_page_standalone;
	public final static int dashboard2_page_standalone_staggered;
	public final static int dashboard2_retry;
	public final static int dashboard2_view_pager;
	public final static int dashboard2_view_pager_staggered;
	public final static int dialog_get_text;
	public final static int edit_profile_item;
	public final static int empty_followers_list_item;
	/**
	 * Related pairs do not keep their order: empty_followers_list_item is declared first yet holds
	 * 2130903115, one above empty_followers at 2130903114.
	 */
	public final static int empty_followers;
	public final static int empty_player_list_item;
	public final static int empty_player_list_item_description;
	public final static int empty_player;
	public final static int enter_handle_activity;
	public final static int enter_info_activity;
	public final static int equalizer;
	public final static int friend_finder;
	public final static int friend_finder_find_item;
	public final static int friend_finder_group;
	public final static int friend_finder_item;
	public final static int friend_finder_net_item_2;
	public final static int friend_finder_section_header;
	public final static int grid_row;
	public final static int invite_activity;
	/**
	 * list_activity_light_bg is declared before list_activity but holds 2130903131, one above it.
	 * list_item_message and list_item below show the same reversal, 2130903133 and 2130903132.
	 */
	public final static int list_activity_light_bg;
	public final static int list_activity;
    public final static int list_item_message;
    public final static int list_item;
	public final static int list_scrollable_loading;
	public final static int list_shoutcast;
	public final static int listeners_email_result_item;
	public final static int listeners_email_result_list;
	public final static int listeners_list_scrollable_dark;
	public final static int listeners_list_scrollable;
	public final static int listeners_preview_history_item;
	public final static int listeners_user_list_item;
	public final static int loading_footer;
	public final static int loading_footer_dark;
	public final static int login_activity;
	public final static int login_handle_validation_icon;
	public final static int lyric_fullscreen;
	/**
	 * Set inline to 2130903147. It is the only compile-time constant in the lyric_fullscreen run
	 * from 2130903146 to 2130903149; its neighbours are filled by the static block.
	 */
	public final static int lyric_fullscreen_controls_sync = 2130903147;
	public final static int lyric_fullscreen_item;
	public final static int lyric_list_view_fullscreen;
	/**
	 * The lyricart entries get consecutive values from 2130903150 to 2130903160 in the static
	 * block. Each styles item sits just before its _item variant, for example textcolor at
	 * 2130903156 and textcolor_item at 2130903157.
	 */
	public final static int lyricart_composer;
	public final static int lyricart_composer_lyrics_line;
	public final static int lyricart_composer_styles_item_brightness;
	public final static int lyricart_composer_styles_item_filter;
	public final static int lyricart_composer_styles_item_filter_item;
	public final static int lyricart_composer_styles_item_fontsize;
	public final static int lyricart_composer_styles_item_textcolor;
	public final static int lyricart_composer_styles_item_textcolor_item;
	public final static int lyricart_composer_styles_item_typeface;
	public final static int lyricart_composer_styles_item_typeface_item;
	public final static int lyricart_getimage;
	public final static int main_view_pager;
	public final static int media_search_list_item;
	public final static int mention_autocomplete;
	public final static int menu_list_item;
	/**
	 * music_player_controls, its shoutcast variant and music_player_meta are inline constants at
	 * 2130903165 to 2130903167. The three music_player_panel layouts declared after them are blank
	 * finals that continue at 2130903168 to 2130903170.
	 */
	public final static int music_player_controls = 2130903165;
	public final static int music_player_controls_shoutcast = 2130903166;
	public final static int music_player_meta = 2130903167;
	public final static int music_player_panel_lyrics;
	public final static int music_player_panel_shoutcast;
	public final static int music_player_panel;
	public final static int my_music_grid_artist_item;
	public final static int my_music_grid_item_2;
	public final static int my_music_grid;
	/**
	 * Inline at 2130903174, between the blank finals my_music_grid_item_2 (2130903173) and
	 * my_music_list (2130903175).
	 */
	public final static int my_music_header = 2130903174;
	public final static int my_music_list_item_2_lite;
	public final static int my_music_list_item_2;
	public final static int my_music_list_item_3;
	public final static int my_music_list_item_play_queue;
	public final static int my_music_list;
	public final static int network_error;
	public final static int news_fans_group;
	public final static int news_grid_item;
	public final static int news_group;
	public final static int news_single;
	
	/**
	 * empty sits inline at 2130903113, between the blank finals edit_profile_item (2130903112) and
	 * empty_followers (2130903114), so the numeric sequence interleaves both kinds of assignment.
	 */
	public final static int empty = 2130903113;
	/**
	 * progress_zone is inline at 2130903211, between progress_fade (2130903210) and
	 * pull_to_refresh_header (2130903212), which are both filled later.
	 */
	public final static int progress_zone = 2130903211;
	public final static int webview;
	public final static int view_pager;
	public final static int notification_now_playing_modern;
	/**
	 * Inline at 2130903186, between notification_now_playing_modern (2130903185) and
	 * onboard_slide1 (2130903187).
	 */
	public final static int now_playing_c3 = 2130903186;
	public final static int onboard_slide1;
	public final static int onboard_slide2;
	public final static int onboard_slide3;
	public final static int songbox_feed_list_item_old;
	public final static int player_module_lyrics_art_shoutcast;
	public final static int player_module_lyrics_art_vid;
	public final static int playing_indicator_test;
	public final static int playlist_create_dialog;
	public final static int plus_one_popup;
	public final static int post;
	/**
	 * Inline at 2130903196, between post (2130903195) and post_result (2130903197), which are
	 * blank finals.
	 */
	public final static int post_action_bar_button_tip = 2130903196;
	public final static int post_result_done_list_item;
	public final static int post_result;
	public final static int post_results_header_list_item;
	public final static int pref_category_layout;
	public final static int preference_about;
	public final static int preference_account_status;
	public final static int pref_layout;
    /**
     * Inline at 2130903204, directly after preference_account_status (2130903203) and before
     * profile_grid_item (2130903205).
     */
    public final static int preferences_item = 2130903204;
	public final static int profile_pic_popup;
	public final static int progress_bar_compat_large;
	public final static int progress_bar_compat_medium;
	public final static int progress_bar_compat_small;
	public final static int progress_fade;
	public final static int pull_to_refresh_header;
	/**
	 * Inline at 2130903213, between pull_to_refresh_header (2130903212) and
	 * search_dropdown_item_icons_2line (2130903214).
	 */
	public final static int screen_tip = 2130903213;
	public final static int search_dropdown_item_icons_2line;
	public final static int search_layout;
	/**
	 * Each select_dialog layout comes as a pair in which the _holo form is an inline constant and
	 * the plain form is a blank final one below it. For example, select_dialog_item_holo is
	 * 2130903219 and select_dialog_item is 2130903218, and select_dialog_holo (2130903217) and
	 * select_dialog (2130903216) follow the same pattern.
	 */
	public final static int select_dialog_item_holo = 2130903219;
	public final static int select_dialog_item;
	public final static int select_dialog_multichoice_holo = 2130903221;
	public final static int select_dialog_multichoice;
	public final static int select_dialog_singlechoice_holo = 2130903223;
	public final static int select_dialog_singlechoice;
	public final static int select_dialog;
    public final static int select_dialog_holo = 2130903217;
    /**
     * The two spinner layouts are inline at 2130903224 and 2130903225, directly after
     * select_dialog_singlechoice_holo (2130903223).
     */
    public final static int sherlock_spinner_dropdown_item = 2130903224;
	public final static int sherlock_spinner_item = 2130903225;
	public final static int shoutcast_genre_pair_item;
	public final static int shoutcast_header;
	public final static int shoutcast_header_item;
	public final static int shoutcast_row;
	/**
	 * The tablet variant is inline at 2130903231, one above side_mini_player (2130903230), which
	 * the static block sets.
	 */
	public final static int side_mini_player_tablet = 2130903231;
	public final static int side_mini_player;
	public final static int side_navigator;
	public final static int simple_list_item;
	public final static int song_details_fragment;
	public final static int song_item_retry;
	public final static int song_item_wait;
	public final static int song_speech_balloon;
    public final static int standard_list_item_albumart;
	public final static int standard_list_item_albumart_dark;
	public final static int standard_list_item_text_dark;
	/**
	 * Inline at 2130903247, between standard_list_item_albumart_dark (2130903246) and
	 * standard_list_item_text_dark (2130903248).
	 */
	public final static int standard_list_item_text = 2130903247;
	public final static int standard_list_item;
	public final static int store_preview_content;
	public final static int tag_editor_album_album_art;
	public final static int tag_editor_album_basic;
	public final static int tag_editor_album_detailed;
	public final static int tag_editor_song_album_art;
	public final static int tag_editor_song_basic;
	public final static int tag_editor_song_detailed;
	public final static int tag_editor_artist_basic;
	public final static int tag_editor_controls;
	/**
	 * From here on the blank-final declarations no longer follow name order, but the static block
	 * still assigns each of them. For example, animated_lyric_sync_header is declared here yet
	 * gets 2130903067, near the start of the range.
	 */
	public final static int animated_lyric_sync_header;
	public final static int app_login;
	public final static int big_pond_list_item;
	public final static int checked_text;
	public final static int category_search_header;
	public final static int category_search_item;
	public final static int video_row;
	public final static int tip_dialog;
	public final static int tumblr_login_activity;
	public final static int user_profile_header;
	/**
	 * dashboard2_info is inline at 2130903098, far from user_profile_header_top on the next line,
	 * which is inline at 2130903264.
	 */
	public final static int dashboard2_info = 2130903098;
	public final static int user_profile_header_top = 2130903264;
	public final static int active_songbox_list_item_2;
	public final static int widget;
	public final static int top_songs_by_artist_search;
	/**
	 * alias_dashboard2_info holds 2130903271, the highest value in the class, and differs from
	 * dashboard2_info (2130903098), so an equality check against one never matches the other.
	 */
	public final static int alias_dashboard2_info;
	/**
	 * Inline at 2130903260, between top_songs_by_artist_search (2130903259) and trending_item
	 * (2130903261).
	 */
	public final static int trending_fragment = 2130903260;
	public final static int song_preview_app_select_dialog;
	public final static int songbox_list;
	public final static int songlistheader;
	public final static int trending_item;
	public final static int video_search;
	/**
	 * Both inline values fill gaps among blank finals: 2130903241 lies between
	 * songbox_feed_list_item_old and songbox_list, and 2130903238 lies between
	 * song_preview_app_select_dialog and song_speech_balloon.
	 */
	public final static int songbox_header_art_meta_lyrics_btn = 2130903241;
	public final static int song_preview_app_select_dialog_list_item = 2130903238;
	public final static int vpi__tab;

	/**
	 * The entries from here through action_bar_home are inline constants with consecutive values
	 * from 2130903040 to 2130903064, the lowest in the class.
	 */
	public final static int abs__action_bar_home = 2130903040;
	public final static int abs__action_bar_tab = 2130903041;
	public final static int abs__action_bar_tab_bar_view = 2130903042;
	public final static int abs__action_bar_title_item = 2130903043;
	public final static int abs__action_menu_item_layout = 2130903044;
	public final static int abs__action_menu_layout = 2130903045;
	public final static int abs__action_mode_bar = 2130903046;
	public final static int abs__action_mode_close_item = 2130903047;
	public final static int abs__activity_chooser_view = 2130903048;
	public final static int abs__activity_chooser_view_list_item = 2130903049;
	public final static int abs__list_menu_item_checkbox = 2130903050;
	public final static int abs__list_menu_item_icon = 2130903051;
	public final static int abs__list_menu_item_layout = 2130903052;
	public final static int abs__list_menu_item_radio = 2130903053;
	public final static int abs__popup_menu_item_layout = 2130903054;
	public final static int abs__screen_action_bar = 2130903055;
	public final static int abs__screen_action_bar_overlay = 2130903056;
	public final static int abs__screen_simple = 2130903057;
	public final static int abs__screen_simple_overlay_action_mode = 2130903058;
	public final static int abs__search_dropdown_item_icons_2line = 2130903059;
	public final static int abs__search_view = 2130903060;
	public final static int abs__simple_dropdown_hint = 2130903061;
	public final static int abs_album_list_albumcover = 2130903062;
	public final static int abs_remote_image_view = 2130903063;
	public final static int action_bar_home = 2130903064;
	/**
	 * The com_facebook entries take the unbroken inline run from 2130903073 to 2130903085.
	 */
	public final static int com_facebook_friendpickerfragment = 2130903073;
	public final static int com_facebook_login_activity_layout = 2130903074;
	public final static int com_facebook_picker_activity_circle_row = 2130903075;
	public final static int com_facebook_picker_checkbox = 2130903076;
	public final static int com_facebook_picker_image = 2130903077;
	public final static int com_facebook_picker_list_row = 2130903078;
	public final static int com_facebook_picker_list_section_header = 2130903079;
	public final static int com_facebook_picker_search_box = 2130903080;
	public final static int com_facebook_picker_title_bar = 2130903081;
	public final static int com_facebook_picker_title_bar_stub = 2130903082;
	public final static int com_facebook_placepickerfragment = 2130903083;
	public final static int com_facebook_placepickerfragment_list_row = 2130903084;
	public final static int com_facebook_usersettingsfragment = 2130903085;
	/**
	 * The inline dashboard2_info variants run from 2130903100 to 2130903103, directly after
	 * dashboard2_info_horz (2130903099), which the static block sets.
	 */
	public final static int dashboard2_info_nowplaying = 2130903100;
	public final static int dashboard2_info_nowplaying_tablet = 2130903101;
	public final static int dashboard2_info_progress = 2130903102;
	public final static int dashboard2_info_tablet = 2130903103;

	static {
		// Gets 2130903065, continuing directly after the inline action_bar_home (2130903064).
		actionbar_indeterminate_progress = 2130903065;
		active_songbox_list_item_2 = 2130903066;
		alias_dashboard2_info = 2130903271;
		animated_lyric_sync_header = 2130903067;
		app_login = 2130903068;
		big_pond_list_item = 2130903069;
		category_search_header = 2130903070;
		category_search_item = 2130903071;
		checked_text = 2130903072;
		// Follows the inline comment_list_item (2130903086) at 2130903087. The gap before it, from
		// 2130903073 to 2130903085, belongs to the inline com_facebook entries.
		comment_list_item_container = 2130903087;
		connected_video_list_item = 2130903088;
		content_login = 2130903089;
		crop_image_camera = 2130903090;
		crop_image_gallery3d = 2130903091;
		dashboard2 = 2130903092;
		dashboard2_expanding = 2130903093;
		dashboard2_feeddataitem_feed = 2130903094;
		dashboard2_feeddataitem_feed_staggered = 2130903095;
		dashboard2_feeddataitem_trending = 2130903096;
		dashboard2_feedselector = 2130903097;
		// Gets 2130903099, between the inline dashboard2_info (2130903098) and
		// dashboard2_info_nowplaying (2130903100).
		dashboard2_info_horz = 2130903099;
		dashboard2_page = 2130903104;
		dashboard2_page_staggered = 2130903105;
		dashboard2_page_standalone = 2130903106;
		dashboard2_page_standalone_staggered = 2130903107;
		dashboard2_retry = 2130903108;
		dashboard2_view_pager = 2130903109;
		dashboard2_view_pager_staggered = 2130903110;
		dialog_get_text = 2130903111;
		edit_profile_item = 2130903112;
		empty_followers = 2130903114;
		empty_followers_list_item = 2130903115;
		empty_player = 2130903116;
		empty_player_list_item = 2130903117;
		empty_player_list_item_description = 2130903118;
		enter_handle_activity = 2130903119;
		enter_info_activity = 2130903120;
		equalizer = 2130903121;
		friend_finder = 2130903122;
		friend_finder_find_item = 2130903123;
		friend_finder_group = 2130903124;
		friend_finder_item = 2130903125;
		friend_finder_net_item_2 = 2130903126;
		friend_finder_section_header = 2130903127;
		grid_row = 2130903128;
		invite_activity = 2130903129;
		list_activity = 2130903130;
		list_activity_light_bg = 2130903131;
		list_item = 2130903132;
		list_item_message = 2130903133;
		list_scrollable_loading = 2130903134;
		list_shoutcast = 2130903135;
		listeners_email_result_item = 2130903136;
		listeners_email_result_list = 2130903137;
		listeners_list_scrollable = 2130903138;
		listeners_list_scrollable_dark = 2130903139;
		listeners_preview_history_item = 2130903140;
		listeners_user_list_item = 2130903141;
		loading_footer = 2130903142;
		loading_footer_dark = 2130903143;
		login_activity = 2130903144;
		login_handle_validation_icon = 2130903145;
		lyric_fullscreen = 2130903146;
		lyric_fullscreen_item = 2130903148;
		lyric_list_view_fullscreen = 2130903149;
		lyricart_composer = 2130903150;
		lyricart_composer_lyrics_line = 2130903151;
		lyricart_composer_styles_item_brightness = 2130903152;
		lyricart_composer_styles_item_filter = 2130903153;
		lyricart_composer_styles_item_filter_item = 2130903154;
		lyricart_composer_styles_item_fontsize = 2130903155;
		lyricart_composer_styles_item_textcolor = 2130903156;
		lyricart_composer_styles_item_textcolor_item = 2130903157;
		lyricart_composer_styles_item_typeface = 2130903158;
		lyricart_composer_styles_item_typeface_item = 2130903159;
		lyricart_getimage = 2130903160;
		main_view_pager = 2130903161;
		media_search_list_item = 2130903162;
		mention_autocomplete = 2130903163;
		menu_list_item = 2130903164;
		// The panel values start at 2130903168, right after the inline music_player_meta at
		// 2130903167.
		music_player_panel = 2130903168;
		music_player_panel_lyrics = 2130903169;
		music_player_panel_shoutcast = 2130903170;
		my_music_grid = 2130903171;
		my_music_grid_artist_item = 2130903172;
		my_music_grid_item_2 = 2130903173;
		my_music_list = 2130903175;
		my_music_list_item_2 = 2130903176;
		my_music_list_item_2_lite = 2130903177;
		my_music_list_item_3 = 2130903178;
		my_music_list_item_play_queue = 2130903179;
		network_error = 2130903180;
		news_fans_group = 2130903181;
		news_grid_item = 2130903182;
		news_group = 2130903183;
		news_single = 2130903184;
		notification_now_playing_modern = 2130903185;
		onboard_slide1 = 2130903187;
		onboard_slide2 = 2130903188;
		onboard_slide3 = 2130903189;
		player_module_lyrics_art_shoutcast = 2130903190;
		player_module_lyrics_art_vid = 2130903191;
		playing_indicator_test = 2130903192;
		playlist_create_dialog = 2130903193;
		plus_one_popup = 2130903194;
		post = 2130903195;
		post_result = 2130903197;
		post_result_done_list_item = 2130903198;
		post_results_header_list_item = 2130903199;
		pref_category_layout = 2130903200;
		pref_layout = 2130903201;
		preference_about = 2130903202;
		preference_account_status = 2130903203;
		profile_grid_item = 2130903205;
		profile_pic_popup = 2130903206;
		progress_bar_compat_large = 2130903207;
		progress_bar_compat_medium = 2130903208;
		progress_bar_compat_small = 2130903209;
		progress_fade = 2130903210;
		pull_to_refresh_header = 2130903212;
		search_dropdown_item_icons_2line = 2130903214;
		search_layout = 2130903215;
		// These four take the even values 2130903216 to 2130903222 and skip 2130903217,
		// 2130903219, 2130903221 and 2130903223, which the _holo constants hold.
		select_dialog = 2130903216;
		select_dialog_item = 2130903218;
		select_dialog_multichoice = 2130903220;
		select_dialog_singlechoice = 2130903222;
		shoutcast_genre_pair_item = 2130903226;
		shoutcast_header = 2130903227;
		shoutcast_header_item = 2130903228;
		shoutcast_row = 2130903229;
		side_mini_player = 2130903230;
		side_navigator = 2130903232;
		simple_list_item = 2130903233;
		song_details_fragment = 2130903234;
		song_item_retry = 2130903235;
		song_item_wait = 2130903236;
		song_preview_app_select_dialog = 2130903237;
		song_speech_balloon = 2130903239;
		songbox_feed_list_item_old = 2130903240;
		songbox_list = 2130903242;
		songlistheader = 2130903243;
		standard_list_item = 2130903244;
		standard_list_item_albumart = 2130903245;
		standard_list_item_albumart_dark = 2130903246;
		standard_list_item_text_dark = 2130903248;
		store_preview_content = 2130903249;
		tag_editor_album_album_art = 2130903250;
		tag_editor_album_basic = 2130903251;
		tag_editor_album_detailed = 2130903252;
		tag_editor_artist_basic = 2130903253;
		tag_editor_controls = 2130903254;
		tag_editor_song_album_art = 2130903255;
		tag_editor_song_basic = 2130903256;
		tag_editor_song_detailed = 2130903257;
		tip_dialog = 2130903258;
		top_songs_by_artist_search = 2130903259;
		trending_item = 2130903261;
		tumblr_login_activity = 2130903262;
		// Gets 2130903263. The inline user_profile_header_top takes 2130903264 before video_row
		// continues at 2130903265.
		user_profile_header = 2130903263;
		video_row = 2130903265;
		video_search = 2130903266;
		view_pager = 2130903267;
		vpi__tab = 2130903268;
		webview = 2130903269;
		// widget, at 2130903270, is the last assignment. alias_dashboard2_info, assigned near the
		// top of this block, holds the one higher value, 2130903271.
		widget = 2130903270;
	}
}
