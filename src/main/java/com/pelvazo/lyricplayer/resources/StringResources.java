/*
 * Maps each named string resource to a fixed int id, as 670 public static final int fields with no
 * methods, no mutable state and no call order to respect. The values span 2131230720 to
 * 2131231389. Most fields from _continue onward take ascending values in listing order, the main
 * run, but several prefixed groups hold separate blocks below 2131230817 or from 2131231327
 * upward, so neighbouring names often do not hold neighbouring values. Each field is a constant
 * variable, so Java copies its value into every class that reads it when that class is compiled,
 * and a changed value reaches those classes only after they are recompiled. Being constant
 * expressions, the fields can also serve as switch case labels, and since every id is a plain int
 * the compiler cannot tell one id's use from another's.
 */
package com.pelvazo.lyricplayer.resources;

/**
 * String resource ids.
 */
public final class StringResources {

    /**
     * The leading underscore is needed because continue is a reserved Java keyword and cannot name
     * a field. Its value 2131230817 opens the main run, which goes on through about_sc at
     * 2131230818, about_pelvazo at 2131230819 and about_pelvazo_summary at 2131230820, then
     * resumes at account_created at 2131230821 after the abs__ lines.
     */
    public static final int _continue = 2131230817;
    /**
     * Listing order here is not strictly alphabetical, since about_sc comes before about_pelvazo.
     * The values follow the listing, 2131230818 then 2131230819, so re-sorting these lines by name
     * would split them from their value order.
     */
    public static final int about_sc = 2131230818;
    public static final int about_pelvazo = 2131230819;
    public static final int about_pelvazo_summary = 2131230820;
    /**
     * The 13 abs__ fields on this and the next twelve lines each take one value from 2131230737 to
     * 2131230749, a block below the main run around them. Code that compares or iterates ids
     * cannot assume that adjacent names hold adjacent values.
     */
    public static final int abs__action_bar_home_description = 2131230737;
    public static final int abs__action_bar_up_description = 2131230738;
    public static final int abs__action_menu_overflow_description = 2131230739;
    public static final int abs__action_mode_done = 2131230740;
    public static final int abs__activity_chooser_view_see_all = 2131230741;
    public static final int abs__activitychooserview_choose_application = 2131230742;
    /**
     * Within the searchview subgroup the listing order clear, query, search runs opposite to the
     * values 2131230747, 2131230746 and 2131230745, while submit and voice continue upward at
     * 2131230748 and 2131230749.
     */
    public static final int abs__searchview_description_clear = 2131230747;
    public static final int abs__searchview_description_query = 2131230746;
    public static final int abs__searchview_description_search = 2131230745;
    public static final int abs__searchview_description_submit = 2131230748;
    public static final int abs__searchview_description_voice = 2131230749;
    /**
     * The two shareactionprovider fields fill 2131230743 and 2131230744, the gap between the
     * chooser field at 2131230742 and the searchview search field at 2131230745, even though they
     * are listed after all the searchview lines.
     */
    public static final int abs__shareactionprovider_share_with = 2131230743;
    public static final int abs__shareactionprovider_share_with_application = 2131230744;
    /**
     * account_created at 2131230821 picks up the main run exactly one above about_pelvazo_summary,
     * and the fields from here through artists at 2131230846 step up by one per line in listing
     * order.
     */
    public static final int account_created = 2131230821;
    public static final int add_a_photo = 2131230822;
    public static final int add_comment = 2131230823;
    public static final int add_custom_text = 2131230824;
    public static final int add_favorites = 2131230825;
    public static final int add_friends = 2131230826;
    public static final int add_next_to_queue = 2131230827;
    public static final int add_personal_message = 2131230828;
    public static final int add_to_end_of_queue = 2131230829;
    public static final int add_to_playlist = 2131230830;
    public static final int added_to_songbox_message = 2131230831;
    public static final int adding_new_info = 2131230832;
    public static final int album_art_source = 2131230833;
    public static final int album_name = 2131230834;
    public static final int albums = 2131230835;
    public static final int alert = 2131230836;
    public static final int amazon = 2131230837;
    public static final int amazon_app_store_not_found = 2131230838;
    public static final int amazon_store_name = 2131230839;
    public static final int and = 2131230840;
    public static final int android = 2131230841;
    public static final int app_unavailable_for_region = 2131230842;
    public static final int artist = 2131230843;
    public static final int artist_label = 2131230844;
    public static final int artist_name = 2131230845;
    public static final int artists = 2131230846;
    /**
     * The three auth_client fields hold 2131230734 to 2131230736. Together with the common_ fields
     * further down, which hold 2131230720 to 2131230733, they form a block of 17 consecutive
     * values ending one below the first abs__ value, 2131230737.
     */
    public static final int auth_client_availability_notification_title = 2131230734;
    public static final int auth_client_play_services_err_notification_msg = 2131230735;
    public static final int auth_client_requested_by_msg = 2131230736;
    /**
     * This field jumps to 2131231370, inside the late block from 2131231366 to 2131231389 that is
     * shared by fields scattered through the listing, and its neighbours by value are pelvazo_pro
     * at 2131231369 and ideas_radio at 2131231371.
     */
    public static final int bigpond_top_10 = 2131231370;
    /**
     * blip_retry resumes the main run at 2131230847, one above artists, and it keeps climbing by
     * one per line through by_song at 2131230854 and camera at 2131230855.
     */
    public static final int blip_retry = 2131230847;
    public static final int blocked_lyrics = 2131230848;
    public static final int buffering_song = 2131230849;
    public static final int buy = 2131230850;
    public static final int buy_uppercase = 2131230851;
    public static final int by = 2131230852;
    public static final int by_preposition_song = 2131230853;
    public static final int by_song = 2131230854;
    public static final int camera = 2131230855;
    /**
     * The four camera_ fields after camera fall back to the low block and run backward: crop
     * 2131230783, set 2131230782, share 2131230781, toss 2131230780, so their value order is the
     * reverse of their name order.
     */
    public static final int camera_crop = 2131230783;
    public static final int camera_set = 2131230782;
    public static final int camera_share = 2131230781;
    public static final int camera_toss = 2131230780;
    /**
     * cancel returns to the main run at 2131230856, one above camera, passing over the four low
     * camera_ values and capture_picture at 2131230775.
     */
    public static final int cancel = 2131230856;
    public static final int capture_picture = 2131230775;
    public static final int change = 2131230857;
    public static final int change_handle = 2131230858;
    public static final int change_location = 2131230859;
    public static final int change_photo = 2131230860;
    /**
     * Value order among these four lines differs from name order. changing_handle is 2131230861,
     * changelog 2131230862, changelog_pro 2131230863 and changelog_header 2131230864, so
     * changing_handle comes first by value although it is listed last, directly after change_photo
     * at 2131230860.
     */
    public static final int changelog = 2131230862;
    public static final int changelog_header = 2131230864;
    public static final int changelog_pro = 2131230863;
    public static final int changing_handle = 2131230861;
    public static final int choose_language = 2131230865;
    public static final int close = 2131230866;
    /**
     * The 25 fields from here through the last usersettingsfragment line each take one value from
     * 2131230789 to 2131230813, in an order unrelated to the listing. For example, this first
     * field is 2131230804, while the ok_button field just below holds 2131230789, the lowest value
     * of the group.
     */
    public static final int com_facebook_choose_friends = 2131230804;
    public static final int com_facebook_dialogloginactivity_ok_button = 2131230789;
    public static final int com_facebook_internet_permission_error_message = 2131230808;
    public static final int com_facebook_internet_permission_error_title = 2131230807;
    public static final int com_facebook_loading = 2131230806;
    /**
     * By value the loginview subgroup runs log_out_button 2131230790, log_in_button 2131230791,
     * the two logged_in fields 2131230792 and 2131230793, log_out_action 2131230794 and this
     * cancel_action 2131230795, followed by the logo field at 2131230796.
     */
    public static final int com_facebook_loginview_cancel_action = 2131230795;
    public static final int com_facebook_loginview_log_in_button = 2131230791;
    public static final int com_facebook_loginview_log_out_action = 2131230794;
    public static final int com_facebook_loginview_log_out_button = 2131230790;
    public static final int com_facebook_loginview_logged_in_as = 2131230792;
    public static final int com_facebook_loginview_logged_in_using_facebook = 2131230793;
    public static final int com_facebook_logo_content_description = 2131230796;
    public static final int com_facebook_nearby = 2131230805;
    public static final int com_facebook_picker_done_button_text = 2131230803;
    public static final int com_facebook_placepicker_subtitle_catetory_only_format = 2131230801;
    public static final int com_facebook_placepicker_subtitle_format = 2131230800;
    public static final int com_facebook_placepicker_subtitle_were_here_only_format = 2131230802;
    /**
     * The requesterror subgroup climbs by value as web_login 2131230809, relogin 2131230810,
     * password_changed 2131230811, reconnect 2131230812 and permissions 2131230813, which is the
     * top of this group's block and sits one below ga_trackingId.
     */
    public static final int com_facebook_requesterror_password_changed = 2131230811;
    public static final int com_facebook_requesterror_permissions = 2131230813;
    public static final int com_facebook_requesterror_reconnect = 2131230812;
    public static final int com_facebook_requesterror_relogin = 2131230810;
    public static final int com_facebook_requesterror_web_login = 2131230809;
    /**
     * The three usersettingsfragment fields are consecutive in listing order at 2131230797 to
     * 2131230799, between the logo field at 2131230796 and the placepicker subtitle_format field
     * at 2131230800.
     */
    public static final int com_facebook_usersettingsfragment_log_in_button = 2131230797;
    public static final int com_facebook_usersettingsfragment_logged_in = 2131230798;
    public static final int com_facebook_usersettingsfragment_not_logged_in = 2131230799;
    /**
     * comment at 2131230867 continues the main run from close at 2131230866, and
     * commented_on_str_by_str takes 2131230868, while the common_ lines below lie outside that
     * run.
     */
    public static final int comment = 2131230867;
    public static final int commented_on_str_by_str = 2131230868;
    /**
     * These common_ fields hold the lowest values in the class, and install_title holds the
     * minimum, 2131230720. By value the order is install title, the phone and tablet install
     * texts, install button, then enable title, text and button at 2131230724 to 2131230726.
     */
    public static final int common_google_play_services_enable_button = 2131230726;
    public static final int common_google_play_services_enable_text = 2131230725;
    public static final int common_google_play_services_enable_title = 2131230724;
    public static final int common_google_play_services_install_button = 2131230723;
    public static final int common_google_play_services_install_text_phone = 2131230721;
    public static final int common_google_play_services_install_text_tablet = 2131230722;
    public static final int common_google_play_services_install_title = 2131230720;
    /**
     * The remaining common_ values continue with update_title 2131230727, update_text 2131230728,
     * unknown_issue 2131230729, unsupported title 2131230730 and text 2131230731, and
     * update_button 2131230732, and the sign-in text at 2131230733 closes the run just before the
     * auth_client fields.
     */
    public static final int common_google_play_services_unknown_issue = 2131230729;
    public static final int common_google_play_services_unsupported_text = 2131230731;
    public static final int common_google_play_services_unsupported_title = 2131230730;
    public static final int common_google_play_services_update_button = 2131230732;
    public static final int common_google_play_services_update_text = 2131230728;
    public static final int common_google_play_services_update_title = 2131230727;
    public static final int common_signin_button_text_long = 2131230733;
    /**
     * communications_error resumes the main run at 2131230869, right after
     * commented_on_str_by_str. congratulations, content_could_not_be_retrieved, copy_link and the
     * create_ fields then climb by one from 2131230870 up to crop_photo at 2131230881.
     */
    public static final int communications_error = 2131230869;
    /**
     * The confirm_delete_ fields live in the low block. By value the title at 2131230776 comes
     * first, then message 2131230777, video message 2131230778 and multiple message 2131230779,
     * the last just below camera_toss at 2131230780.
     */
    public static final int confirm_delete_message = 2131230777;
    public static final int confirm_delete_multiple_message = 2131230779;
    public static final int confirm_delete_title = 2131230776;
    public static final int confirm_delete_video_message = 2131230778;
    public static final int congratulations = 2131230870;
    public static final int content_could_not_be_retrieved = 2131230871;
    public static final int copy_link = 2131230872;
    public static final int create_account = 2131230873;
    public static final int create_account_button = 2131230874;
    public static final int create_account_creating = 2131230875;
    public static final int create_account_existing_email = 2131230876;
    public static final int create_account_invalid_email = 2131230877;
    public static final int create_account_password_short = 2131230878;
    public static final int create_account_required_fields = 2131230879;
    public static final int create_screen_name = 2131230880;
    public static final int crop_photo = 2131230881;
    /**
     * crop_save_text at 2131230753 sits in the low block between loading_image 2131230752 and
     * multiface_crop_help 2131230754, far from crop_photo at 2131230881 on the line above.
     */
    public static final int crop_save_text = 2131230753;
    /**
     * The dashboard2_ values form two separate runs. title 2131231358, refreshfailed title
     * 2131231359 and button 2131231360, and this info_radiofavorites 2131231361 form the first.
     * The six marker_font fields at 2131231383 to 2131231388 in the late block form the second.
     */
    public static final int dashboard2_info_radiofavorites = 2131231361;
    /**
     * By value the marker fonts run main, thin, tabs, thick, thick_tablet, news, which is not
     * their name order, and news at 2131231388 is second highest in the whole class.
     */
    public static final int dashboard2_marker_font_main = 2131231383;
    public static final int dashboard2_marker_font_news = 2131231388;
    public static final int dashboard2_marker_font_tabs = 2131231385;
    public static final int dashboard2_marker_font_thick = 2131231386;
    public static final int dashboard2_marker_font_thick_tablet = 2131231387;
    public static final int dashboard2_marker_font_thin = 2131231384;
    public static final int dashboard2_refreshfailed_btn = 2131231360;
    public static final int dashboard2_refreshfailed_title = 2131231359;
    public static final int dashboard2_title = 2131231358;
    /**
     * debug_tools resumes the main run at 2131230882, one above crop_photo, after the dashboard2_
     * lines that lie outside it.
     */
    public static final int debug_tools = 2131230882;
    public static final int default_album_art = 2131230883;
    public static final int delete = 2131230884;
    public static final int delete_playlist_confirmation = 2131230885;
    public static final int details = 2131230886;
    /**
     * details_ms at 2131230750 holds the value right after the last abs__ id, and details_hms is
     * one above it at 2131230751 even though it is listed first.
     */
    public static final int details_hms = 2131230751;
    public static final int details_ms = 2131230750;
    public static final int device = 2131230887;
    /**
     * The three export_and_attach fields run progress 2131231363, album_not_found 2131231364,
     * export_failed 2131231365, and dialog_remove_songs_from_storage, listed after them, takes
     * 2131231362 just below. After these comes the late block at 2131231366.
     */
    public static final int dialog_export_and_attach_album_art_album_not_found = 2131231364;
    public static final int dialog_export_and_attach_album_art_export_failed = 2131231365;
    public static final int dialog_export_and_attach_album_art_progress = 2131231363;
    public static final int dialog_remove_songs_from_storage = 2131231362;
    public static final int discard = 2131230888;
    public static final int discard_share = 2131230889;
    public static final int discard_share_message = 2131230890;
    public static final int discard_sync_msg = 2131230891;
    public static final int disk_full = 2131230892;
    public static final int done = 2131230893;
    public static final int dont_show_warning = 2131230894;
    public static final int edit_location = 2131230895;
    public static final int edit_personal_message = 2131230896;
    public static final int edit_tags = 2131230897;
    public static final int email_hint = 2131230898;
    /**
     * email_invite_subject holds 2131230899 and email_invite_body 2131230900, so the subject
     * precedes the body by value although it is listed second.
     */
    public static final int email_invite_body = 2131230900;
    public static final int email_invite_subject = 2131230899;
    public static final int email_search_empty_body = 2131230901;
    public static final int email_send_feedback_prompt = 2131230902;
    public static final int email_send_feedback_subj = 2131230903;
    public static final int empty_player_list_text1 = 2131230904;
    public static final int empty_player_list_text2 = 2131230905;
    public static final int empty_player_text = 2131230906;
    public static final int empty_string = 2131231376;
    /**
     * english, spanish and portuguese are listed far apart but hold the consecutive values
     * 2131231378, 2131231379 and 2131231380, followed directly by value_0 at 2131231381.
     */
    public static final int english = 2131231378;
    public static final int enter_comment = 2131230907;
    public static final int enter_email = 2131230908;
    public static final int enter_info_required_fields = 2131230909;
    public static final int enter_password = 2131230910;
    public static final int enter_song_or_artist = 2131230911;
    public static final int equalizer = 2131230912;
    public static final int error_albumart_set = 2131230913;
    public static final int error_editing_location = 2131230914;
    public static final int error_image_too_big = 2131230915;
    public static final int error_invalid_year = 2131230916;
    public static final int error_loading_song = 2131230917;
    public static final int error_playing_stream = 2131230918;
    public static final int error_saving_tag = 2131230919;
    /**
     * error_text_1 takes 2131231375 in the late block, between the tip link field at 2131231374
     * and empty_string at 2131231376, while the other error_ fields hold main-run values from
     * 2131230913.
     */
    public static final int error_text_1 = 2131231375;
    public static final int error_uploading_avatar = 2131230920;
    public static final int exit = 2131230921;
    public static final int exit_pelvazo_description = 2131230922;
    public static final int facebook = 2131231366;
    public static final int fans = 2131230923;
    public static final int fastscroll_stop_prefixes = 2131230924;
    public static final int favorite_stations = 2131230925;
    public static final int favorite_video = 2131230926;
    public static final int feed = 2131230927;
    public static final int feedback = 2131230928;
    public static final int find_lyrics = 2131230929;
    public static final int firstname_lastname = 2131230930;
    public static final int flag_for_review = 2131230931;
    public static final int flag_incorrect_lyrics = 2131230932;
    public static final int fm_radio = 2131230933;
    public static final int follow_starting = 2131230934;
    public static final int format_n_plays = 2131230935;
    public static final int format_on_str_by_str = 2131230936;
    public static final int format_quotes = 2131230937;
    public static final int format_str_by_str = 2131230938;
    public static final int format_str_of_str = 2131230939;
    public static final int full_songs = 2131230940;
    /**
     * ga_trackingId at 2131230814 is one above the top of the 25-field block earlier in the
     * listing. The two suggestion_provider_authority fields take 2131230815 for media and
     * 2131230816 for lyrics, which leaves 2131230817 for _continue.
     */
    public static final int ga_trackingId = 2131230814;
    public static final int general = 2131230941;
    /**
     * The general_time_ago fields are listed days, hours, minutes, seconds, weeks, but their
     * values rise with the size of the unit: seconds 2131231352, minutes 2131231353, hours
     * 2131231354, days 2131231355 and weeks 2131231356.
     */
    public static final int general_time_ago_days = 2131231355;
    public static final int general_time_ago_hours = 2131231354;
    public static final int general_time_ago_minutes = 2131231353;
    public static final int general_time_ago_seconds = 2131231352;
    public static final int general_time_ago_weeks = 2131231356;
    public static final int genre = 2131230942;
    public static final int get_album = 2131230943;
    public static final int get_ringtones = 2131230944;
    public static final int get_song = 2131230945;
    public static final int get_this_ringtone = 2131230946;
    public static final int gigya_error_maximum_posts_reached_message = 2131230947;
    public static final int gigya_error_maximum_posts_reached_title = 2131230948;
    public static final int global = 2131230949;
    public static final int handle_invalid = 2131230950;
    public static final int hashtags = 2131230951;
    public static final int headset = 2131230952;
    public static final int headset_removal = 2131230953;
    public static final int history = 2131230954;
    public static final int home = 2131230955;
    public static final int hour = 2131230956;
    /**
     * ideas_radio leaves the main run for 2131231371 in the late block, and identifying_song on
     * the next line returns to it at 2131230957, one above hour.
     */
    public static final int ideas_radio = 2131231371;
    public static final int identifying_song = 2131230957;
    public static final int incorrect_lyrics_flagged = 2131230958;
    public static final int info = 2131230959;
    public static final int information_request_new_account = 2131230960;
    public static final int invite = 2131230961;
    public static final int invite_body = 2131230962;
    public static final int invite_main_text_1 = 2131230963;
    public static final int invite_main_text_2 = 2131230964;
    public static final int invited = 2131230965;
    public static final int inviting = 2131230966;
    public static final int kbps = 2131230967;
    public static final int later = 2131230968;
    public static final int less = 2131230969;
    public static final int library = 2131230970;
    public static final int like_this = 2131230971;
    public static final int like_us = 2131230972;
    public static final int liked = 2131230973;
    public static final int liked_str_by_str = 2131230974;
    public static final int likes_and_comments = 2131230975;
    public static final int link_copied = 2131230976;
    public static final int listen = 2131230977;
    public static final int listeners = 2131230978;
    public static final int listeners_btn_follow = 2131230979;
    public static final int listeners_btn_unfollow = 2131230980;
    public static final int listeners_fans_empty_body_other = 2131230981;
    public static final int listeners_last_played = 2131230982;
    public static final int listeners_muses_empty_body_other = 2131230983;
    public static final int listeners_no_last_song = 2131230984;
    public static final int listeners_now_playing = 2131230985;
    public static final int listening = 2131230986;
    public static final int load_more = 2131230987;
    public static final int loading = 2131230988;
    /**
     * loading_image at 2131230752 is a separate id from lyricart_loading_image at 2131231327. Each
     * name maps to its own value, however alike the names are.
     */
    public static final int loading_image = 2131230752;
    public static final int loading_list = 2131230989;
    public static final int local_files = 2131230990;
    public static final int local_videos = 2131230991;
    public static final int location_service_body_center = 2131230992;
    public static final int location_service_title = 2131230993;
    public static final int logging_in = 2131230994;
    public static final int login = 2131230995;
    public static final int login_cancel_dialog = 2131230996;
    public static final int login_error = 2131230997;
    public static final int login_failed = 2131230998;
    public static final int login_no_credentials = 2131230999;
    public static final int login_or_signup = 2131231000;
    public static final int login_to_pelvazo = 2131231001;
    public static final int logout = 2131231002;
    public static final int logout_summary = 2131231003;
    /**
     * lyric_identifier is 2131231005 and its summary 2131231006, while lyrics, listed further
     * down, holds 2131231004 and lyrics_available 2131231007, so lyrics comes just before this
     * pair by value.
     */
    public static final int lyric_identifier = 2131231005;
    public static final int lyric_identifier_summary = 2131231006;
    /**
     * The 24 lyricart_ fields from here through text_color each take one value from 2131231327 to
     * 2131231350. The block therefore starts one above you_not_following_user at 2131231326, and
     * photo_stream at 2131231351 follows directly after it.
     */
    public static final int lyricart = 2131231337;
    public static final int lyricart_create_lyricart = 2131231343;
    public static final int lyricart_edit = 2131231338;
    /**
     * The exit popup fields run text 2131231334, keep 2131231335, discard 2131231336, the reverse
     * of their listing, and the bare lyricart name follows at 2131231337.
     */
    public static final int lyricart_exitpopup_discard = 2131231336;
    public static final int lyricart_exitpopup_keep = 2131231335;
    public static final int lyricart_exitpopup_text = 2131231334;
    public static final int lyricart_hint_zoom = 2131231350;
    /**
     * For each of the three instruction steps the title id is one below the text id, for example
     * step1 title 2131231344 and text 2131231345. The step3 text at 2131231349 is one below
     * lyricart_hint_zoom at 2131231350, the top of the block.
     */
    public static final int lyricart_instructions_step1_text = 2131231345;
    public static final int lyricart_instructions_step1_title = 2131231344;
    public static final int lyricart_instructions_step2_text = 2131231347;
    public static final int lyricart_instructions_step2_title = 2131231346;
    public static final int lyricart_instructions_step3_text = 2131231349;
    public static final int lyricart_instructions_step3_title = 2131231348;
    /**
     * loading_image holds the block's lowest value, 2131231327, and saving 2131231328. The styles
     * fields then follow by value as font, font size, text color, brightness and filter at
     * 2131231329 to 2131231333.
     */
    public static final int lyricart_loading_image = 2131231327;
    /**
     * By value edit at 2131231338 comes before nosong 2131231339, lyrics_not_found 2131231340,
     * lyrics_blocked 2131231341, noimages 2131231342 and create_lyricart 2131231343.
     */
    public static final int lyricart_lyrics_blocked = 2131231341;
    public static final int lyricart_lyrics_not_found = 2131231340;
    public static final int lyricart_noimages = 2131231342;
    public static final int lyricart_nosong = 2131231339;
    public static final int lyricart_saving = 2131231328;
    public static final int lyricart_styles_brightness = 2131231332;
    public static final int lyricart_styles_filter = 2131231333;
    public static final int lyricart_styles_font = 2131231329;
    public static final int lyricart_styles_font_size = 2131231330;
    public static final int lyricart_styles_text_color = 2131231331;
    public static final int lyrics = 2131231004;
    public static final int lyrics_available = 2131231007;
    public static final int lyrics_language = 2131231008;
    public static final int lyrics_locked = 2131231009;
    public static final int lyrics_search_hint = 2131231010;
    /**
     * Both suggestion_provider_authority ids, here and at media_search below, sit in the low block
     * rather than beside the other lyrics_ fields, which hold 2131231007 onward.
     */
    public static final int lyrics_search_suggestion_provider_authority = 2131230816;
    public static final int map_recent_song = 2131231011;
    public static final int market_not_found = 2131231012;
    public static final int max_muses = 2131231013;
    public static final int maybe_later = 2131231014;
    public static final int media_search_dialog_hint = 2131231015;
    public static final int media_search_suggestion_provider_authority = 2131230815;
    public static final int menu_cancel_sleep_timer = 2131231016;
    public static final int menu_keep_screen_on = 2131231017;
    public static final int menu_keep_screen_on_disable = 2131231018;
    public static final int menu_start_sleep_timer = 2131231019;
    public static final int message_empty_top_artists = 2131231020;
    public static final int message_empty_top_likes_comments = 2131231021;
    public static final int message_empty_top_songs = 2131231022;
    public static final int minutes = 2131231023;
    public static final int more = 2131231024;
    public static final int more_ways_to_share = 2131231025;
    public static final int multiface_crop_help = 2131230754;
    public static final int muses = 2131231026;
    public static final int music = 2131231027;
    public static final int music_library = 2131231028;
    public static final int must_reauth = 2131231029;
    public static final int my_previews = 2131231030;
    public static final int my_profile = 2131231031;
    /**
     * n_time_ago at 2131231032 is in the main run and is separate from the five general_time_ago
     * fields at 2131231352 to 2131231356.
     */
    public static final int n_time_ago = 2131231032;
    public static final int new_handle = 2131231033;
    public static final int new_playlist = 2131231034;
    public static final int news = 2131231035;
    public static final int next = 2131231036;
    public static final int no = 2131231037;
    public static final int no_applications_for_action = 2131231038;
    /**
     * no_connectivity at 2131230765 sits in the low block between no_location 2131230764 and
     * unit_mm 2131230766, while the no_ fields around it hold main-run values such as 2131231038
     * and 2131231039.
     */
    public static final int no_connectivity = 2131230765;
    public static final int no_followers_description_followers = 2131231039;
    public static final int no_followers_description_following = 2131231040;
    public static final int no_followers_description_news = 2131231041;
    public static final int no_followers_text1 = 2131231042;
    public static final int no_followers_text2 = 2131231043;
    public static final int no_friends_found = 2131231044;
    public static final int no_history_other = 2131231045;
    public static final int no_history_self = 2131231046;
    public static final int no_internet_connection = 2131231047;
    public static final int no_location = 2131230764;
    public static final int no_lyrics_found = 2131231048;
    public static final int no_music_found = 2131231049;
    public static final int no_music_found_on_playlist = 2131231050;
    public static final int no_music_found_on_sd = 2131231051;
    public static final int no_music_to_paly = 2131231052;
    public static final int no_music_to_paly_card_error = 2131231053;
    public static final int no_playable_files = 2131231054;
    public static final int no_previews = 2131231055;
    public static final int no_results = 2131231056;
    public static final int no_sdcard_found = 2131231057;
    public static final int no_shares_other = 2131231058;
    public static final int no_shares_self = 2131231059;
    public static final int no_songids_other = 2131231060;
    public static final int no_songids_self = 2131231061;
    public static final int no_songs_description_playlists = 2131231062;
    public static final int no_songs_description_queue = 2131231063;
    public static final int no_songs_found = 2131231064;
    public static final int no_songs_text1 = 2131231065;
    /**
     * no_storage 2131230770, not_enough_space 2131230771 and preparing_sd 2131230772 are
     * consecutive by value though listed far apart, and they follow size_between at 2131230769.
     */
    public static final int no_storage = 2131230770;
    public static final int no_thanks = 2131231066;
    public static final int no_way_to_share_image = 2131230784;
    public static final int no_way_to_share_video = 2131230785;
    public static final int no_youtube_app = 2131231067;
    public static final int not_enough_memory = 2131231068;
    public static final int not_enough_space = 2131230771;
    public static final int notifications = 2131231357;
    public static final int now_playing = 2131231069;
    public static final int off = 2131231070;
    public static final int ok = 2131231071;
    public static final int on_your_twobble = 2131231072;
    /**
     * onboarding_lyric_art_1 holds 2131231073, one below this onboard_msg_1 at 2131231074, and
     * onboard_msg_3 takes 2131231075, so the listing and value orders differ.
     */
    public static final int onboard_msg_1 = 2131231074;
    public static final int onboard_msg_3 = 2131231075;
    public static final int onboarding_lyric_art_1 = 2131231073;
    public static final int other_options = 2131231076;
    public static final int other_user_following_label_text = 2131231077;
    public static final int photo_gallery = 2131231078;
    /**
     * photo_stream at 2131231351 follows the lyricart_ block directly and precedes
     * general_time_ago_seconds at 2131231352, rather than lying near photo_gallery at 2131231078.
     */
    public static final int photo_stream = 2131231351;
    public static final int pick_a_source = 2131231079;
    public static final int play = 2131231080;
    public static final int play_music_using = 2131231081;
    public static final int playbacks = 2131231082;
    public static final int playlist = 2131231083;
    public static final int playlist_already_exists_new = 2131231084;
    public static final int playlist_already_exists_rename = 2131231085;
    public static final int playlist_name = 2131231086;
    public static final int playlist_name_empty = 2131231087;
    public static final int playlists = 2131231088;
    public static final int playqueue = 2131231089;
    public static final int playstore_not_installed = 2131231090;
    public static final int please_select_song = 2131231091;
    public static final int please_wait = 2131231092;
    public static final int plus_one_popup_copy = 2131231093;
    public static final int popular = 2131231094;
    public static final int popup_login_body_text = 2131231095;
    public static final int portuguese = 2131231380;
    public static final int post = 2131231096;
    public static final int post_photo = 2131231097;
    /**
     * From here through preferences_rewards_participation_summary, the 22 fields take 2131231098
     * to 2131231119 one per line in listing order, and prefs_tw_about_body continues at
     * 2131231120.
     */
    public static final int preference_pelvazo_acct_status_comm_error = 2131231098;
    public static final int preference_pelvazo_acct_status_incorrect = 2131231099;
    public static final int preference_pelvazo_acct_status_logged_in = 2131231100;
    public static final int preference_pelvazo_acct_status_missing = 2131231101;
    public static final int preferences_enable_bluetooth_headset = 2131231102;
    public static final int preferences_enable_bluetooth_headset_summary = 2131231103;
    public static final int preferences_enable_headphone = 2131231104;
    public static final int preferences_enable_headphone_summary = 2131231105;
    public static final int preferences_keep_screen_on = 2131231106;
    public static final int preferences_keep_screen_on_summary = 2131231107;
    public static final int preferences_last_fm = 2131231108;
    public static final int preferences_last_fm_pass = 2131231109;
    public static final int preferences_last_fm_pass_summary = 2131231110;
    public static final int preferences_last_fm_scrobble = 2131231111;
    public static final int preferences_last_fm_scrobble_summary = 2131231112;
    public static final int preferences_last_fm_summary = 2131231113;
    public static final int preferences_last_fm_username = 2131231114;
    public static final int preferences_notification = 2131231115;
    public static final int preferences_notification_summary = 2131231116;
    public static final int preferences_pause_local_on_headset_off = 2131231117;
    public static final int preferences_rewards_participation = 2131231118;
    public static final int preferences_rewards_participation_summary = 2131231119;
    public static final int prefs_tw_about_body = 2131231120;
    public static final int preparing_sd = 2131230772;
    public static final int press_play_to_sync = 2131231121;
    public static final int preview = 2131231122;
    public static final int profile = 2131231123;
    public static final int profile_settings = 2131231124;
    /**
     * The four pull_to_refresh fields take 2131231125 to 2131231128 in listing order: pull,
     * refreshing, release, tap.
     */
    public static final int pull_to_refresh_pull_label = 2131231125;
    public static final int pull_to_refresh_refreshing_label = 2131231126;
    public static final int pull_to_refresh_release_label = 2131231127;
    public static final int pull_to_refresh_tap_label = 2131231128;
    public static final int radio = 2131231129;
    public static final int rate_us = 2131231130;
    public static final int recent_stations = 2131231131;
    public static final int recently_added_songs = 2131231132;
    public static final int recently_shoutcast_list_empty = 2131231133;
    public static final int refresh = 2131231134;
    public static final int register_tumblr = 2131231135;
    public static final int registration_error = 2131231136;
    public static final int remove = 2131231137;
    public static final int remove_favorites = 2131231138;
    public static final int rename = 2131231139;
    public static final int retry = 2131231140;
    public static final int retry_cause_error = 2131231141;
    public static final int retry_cause_user = 2131231142;
    public static final int retry_loading = 2131231143;
    public static final int review_flagged_successfully = 2131231144;
    public static final int review_flagged_unsuccessfully = 2131231145;
    public static final int rewards = 2131231146;
    public static final int rewards_do_you_want_to_participate = 2131231147;
    public static final int rewards_participation = 2131231148;
    /**
     * ringtones holds 2131231149, below ringtone_failed 2131231150 and ringtone_set 2131231151,
     * although it is listed after them, and the rewards fields just above end at 2131231148.
     */
    public static final int ringtone_failed = 2131231150;
    public static final int ringtone_set = 2131231151;
    public static final int ringtones = 2131231149;
    /**
     * rotate at 2131230774 is not next to rotate_left 2131230761 or rotate_right 2131230762. It
     * falls between runningFaceDetection 2131230773 and capture_picture 2131230775.
     */
    public static final int rotate = 2131230774;
    public static final int rotate_left = 2131230761;
    public static final int rotate_right = 2131230762;
    public static final int runningFaceDetection = 2131230773;
    public static final int save = 2131231152;
    public static final int save_before_exit = 2131231153;
    /**
     * save_error 2131230756 and saving_image 2131230755 are adjacent low-block ids, separate from
     * save, save_before_exit and saving_tags at 2131231152 to 2131231154.
     */
    public static final int save_error = 2131230756;
    public static final int saving_image = 2131230755;
    public static final int saving_tags = 2131231154;
    public static final int sc_favorites_empty = 2131231155;
    public static final int sc_favorites_empty_2 = 2131231156;
    public static final int sc_menu_genres = 2131231157;
    public static final int sc_menu_last_played = 2131231158;
    public static final int sc_menu_popular = 2131231159;
    public static final int sc_menu_search = 2131231160;
    public static final int sc_menu_top_genres = 2131231161;
    public static final int sc_search = 2131231162;
    public static final int sc_synced_msg = 2131231163;
    public static final int scanning = 2131231164;
    public static final int sd_error = 2131231165;
    public static final int sdcard = 2131231166;
    public static final int search = 2131231167;
    public static final int search_email_ff = 2131231168;
    public static final int search_field_title = 2131231169;
    public static final int search_hint = 2131231170;
    public static final int search_ignored_words = 2131231171;
    public static final int search_lyrics = 2131231172;
    public static final int search_results = 2131231173;
    public static final int search_results_specific = 2131231174;
    public static final int select_avatar = 2131231175;
    public static final int select_blog = 2131231176;
    public static final int select_custom_image = 2131231177;
    public static final int select_genre = 2131231178;
    /**
     * select_image 2131230757, select_video 2131230758 and select_item 2131230759 are consecutive
     * in that value order, just above save_error. The other select_ fields hold main-run values
     * from 2131231175 to 2131231179.
     */
    public static final int select_image = 2131230757;
    public static final int select_item = 2131230759;
    public static final int select_song_type = 2131231179;
    public static final int select_video = 2131230758;
    /**
     * The camelCase sendImage 2131230786, setImage 2131230787 and sendVideo 2131230788 sit at the
     * top of the low block, above no_way_to_share_video at 2131230785 and one below the 25-field
     * block that starts at 2131230789.
     */
    public static final int sendImage = 2131230786;
    public static final int sendVideo = 2131230788;
    public static final int sending_share = 2131231180;
    public static final int sent_to_networks_1 = 2131231181;
    public static final int sent_to_networks_2 = 2131231182;
    public static final int sent_to_pelvazo = 2131231183;
    public static final int setImage = 2131230787;
    public static final int set_art_as = 2131231184;
    public static final int set_as_ringtone = 2131231185;
    public static final int settings = 2131231186;
    public static final int sevendigital_on_market = 2131231187;
    public static final int sevendigital_store_name = 2131231188;
    public static final int share = 2131231189;
    public static final int share_link = 2131231190;
    public static final int share_lyric_art_on_instagram = 2131231191;
    public static final int share_lyric_art_on_pinterest = 2131231192;
    public static final int share_via = 2131231193;
    public static final int shares = 2131231194;
    public static final int show_all_like_users = 2131231195;
    public static final int show_all_songs = 2131231196;
    public static final int shuffle_all_songs = 2131231197;
    public static final int sign_in = 2131231198;
    /**
     * The three size_ fields run below 2131230767, above 2131230768 and between 2131230769, so
     * their value order is not alphabetical.
     */
    public static final int size_above = 2131230768;
    public static final int size_below = 2131230767;
    public static final int size_between = 2131230769;
    public static final int sleep_timer_settings_title = 2131231199;
    public static final int sms = 2131231200;
    public static final int sms_invite = 2131231201;
    public static final int social_network_friends = 2131231202;
    public static final int song = 2131231203;
    public static final int song_info = 2131231204;
    public static final int song_lyrics_search = 2131231205;
    public static final int song_name = 2131231206;
    public static final int song_not_found_in_store = 2131231207;
    public static final int song_plays = 2131231208;
    public static final int song_reshared_by = 2131231209;
    public static final int song_type = 2131231210;
    public static final int song_type_alarm = 2131231211;
    public static final int song_type_music_alert = 2131231212;
    public static final int song_type_notification = 2131231213;
    public static final int song_type_podcast = 2131231214;
    public static final int song_type_ringtone = 2131231215;
    public static final int song_unavailable_for_preview = 2131231216;
    public static final int song_unavailable_for_purchase = 2131231217;
    public static final int song_was_reshared = 2131231218;
    /**
     * songdetails_exclamation holds 2131231389, the highest value in the class, one above the last
     * dashboard2 marker_font id.
     */
    public static final int songdetails_exclamation = 2131231389;
    /**
     * songid and the twelve lines after it, through songids, take 2131231219 to 2131231231 one per
     * line in listing order.
     */
    public static final int songid = 2131231219;
    public static final int songid_again = 2131231220;
    public static final int songid_fingerprint_line1 = 2131231221;
    public static final int songid_fingerprint_line2 = 2131231222;
    public static final int songid_fingerprint_title = 2131231223;
    public static final int songid_network_line1 = 2131231224;
    public static final int songid_network_title = 2131231225;
    public static final int songid_no_history = 2131231226;
    public static final int songid_not_found_line1 = 2131231227;
    public static final int songid_not_found_line2 = 2131231228;
    public static final int songid_not_found_thanks = 2131231229;
    public static final int songid_not_found_title = 2131231230;
    public static final int songids = 2131231231;
    public static final int songs = 2131231232;
    public static final int songs_native_lang = 2131231233;
    public static final int soundhound_not_installed = 2131231234;
    public static final int spanish = 2131231379;
    public static final int spec_phrase = 2131231235;
    public static final int spec_title_artist = 2131231236;
    public static final int station_added_to_favorites = 2131231237;
    public static final int station_removed_from_favorites = 2131231238;
    public static final int store_finding_song_on = 2131231239;
    public static final int store_looking_up_song = 2131231240;
    public static final int store_network_error = 2131231241;
    public static final int store_replay = 2131231242;
    public static final int store_song_not_found_on = 2131231243;
    public static final int store_song_preview_title = 2131231244;
    public static final int str_commented_song_play = 2131231245;
    public static final int str_liked_song_play = 2131231246;
    public static final int str_new_comments = 2131231247;
    public static final int str_new_fans = 2131231248;
    public static final int str_new_likes = 2131231249;
    public static final int str_started_following = 2131231250;
    public static final int streaming = 2131231251;
    public static final int streaming_radio = 2131231252;
    public static final int sync_instructions = 2131231253;
    public static final int sync_is_not_complete = 2131231254;
    public static final int sync_lyrics = 2131231255;
    public static final int sync_lyrics_description = 2131231256;
    public static final int sync_lyrics_upper = 2131231257;
    public static final int sync_now = 2131231258;
    public static final int sync_submitted = 2131231259;
    public static final int tag_edit_not_supported = 2131231260;
    public static final int tag_editor_artwork = 2131231261;
    public static final int tag_editor_basic = 2131231262;
    public static final int tags_title_album = 2131231263;
    public static final int tags_title_artist = 2131231264;
    /**
     * tap_to_create_post 2131231265, its _test variant 2131231266 and tap_to_sync 2131231267
     * follow the listing order.
     */
    public static final int tap_to_create_post = 2131231265;
    public static final int tap_to_create_post_test = 2131231266;
    public static final int tap_to_sync = 2131231267;
    public static final int tip_facebook_header = 2131231268;
    /**
     * The tip header and message fields hold main-run values 2131231268 to 2131231271, but the
     * link fields are in the late block: rate 2131231372, rate pro 2131231373 and this link
     * 2131231374.
     */
    public static final int tip_facebook_link = 2131231374;
    public static final int tip_facebook_message = 2131231269;
    public static final int tip_rate_header = 2131231270;
    public static final int tip_rate_link = 2131231372;
    public static final int tip_rate_link_pro = 2131231373;
    public static final int tip_rate_message = 2131231271;
    public static final int title = 2131231272;
    public static final int top_artists = 2131231273;
    public static final int top_songs = 2131231274;
    public static final int total_plays = 2131231275;
    public static final int track_number = 2131231276;
    public static final int tracks = 2131231277;
    public static final int translate_lyrics = 2131231278;
    /**
     * trending_language_title 2131231279 is one below trending_language_summary 2131231280, the
     * reverse of the listing, and try_again then takes 2131231281.
     */
    public static final int trending_language_summary = 2131231280;
    public static final int trending_language_title = 2131231279;
    /**
     * The next value after try_again's 2131231281 belongs to pelvazo_create_account at 2131231282,
     * which is declared after the bare pelvazo field.
     */
    public static final int try_again = 2131231281;
    /**
     * Pelvazo is 2131231368 and pelvazo_pro 2131231369, adjacent to each other but far from the
     * pelvazo_ entries around 2131231282 to 2131231286. Prefix groups do not share a numeric
     * block.
     */
    public static final int pelvazo = 2131231368;
    /**
     * The pelvazo_ fields other than pelvazo_pro follow listing order by value, from
     * create_account through listeners, support and support_summary to version.
     */
    public static final int pelvazo_create_account = 2131231282;
    public static final int pelvazo_listeners = 2131231283;
    public static final int pelvazo_pro = 2131231369;
    public static final int pelvazo_support = 2131231284;
    public static final int pelvazo_support_summary = 2131231285;
    public static final int pelvazo_version = 2131231286;
    /**
     * This field's value 2131231367 lies in the late block between 2131231366 and pelvazo at
     * 2131231368. unable_to_load on the next line resumes the main run at 2131231287, one above
     * pelvazo_version.
     */
    public static final int twitter = 2131231367;
    public static final int unable_to_load = 2131231287;
    public static final int unfollow_starting = 2131231288;
    /**
     * unit_mm at 2131230766 is a low-block id, one above no_connectivity and one below size_below.
     */
    public static final int unit_mm = 2131230766;
    public static final int unknown = 2131231289;
    public static final int unknown_album = 2131231290;
    public static final int unknown_artist = 2131231291;
    public static final int unknown_playlist = 2131231292;
    public static final int unknown_track = 2131231293;
    public static final int unsupported_file_type = 2131231294;
    public static final int untagged = 2131230763;
    public static final int updating_personal_message = 2131231295;
    public static final int upgrade_available = 2131231296;
    public static final int upgrade_available_title = 2131231297;
    public static final int upgrade_pelvazo_summary = 2131231298;
    public static final int upload_photo = 2131231299;
    /**
     * upload_photo 2131231299, uploading_avatar 2131231300 and uploading 2131231301 rise in that
     * order, so uploading follows uploading_avatar by value although it is listed first.
     */
    public static final int uploading = 2131231301;
    public static final int uploading_avatar = 2131231300;
    public static final int use_action_by_default = 2131231302;
    public static final int user_communications_error2 = 2131231303;
    /**
     * user_handle at 2131231377 is a late-block id between empty_string 2131231376 and english
     * 2131231378, apart from username at 2131231304 on the next line.
     */
    public static final int user_handle = 2131231377;
    public static final int username = 2131231304;
    public static final int users = 2131231305;
    /**
     * value_0 2131231381 and value_0_colon_00 2131231382 are adjacent late-block ids, between
     * portuguese 2131231380 and the first marker_font id 2131231383.
     */
    public static final int value_0 = 2131231381;
    public static final int value_0_colon_00 = 2131231382;
    public static final int verifying_user = 2131231306;
    public static final int vid_lib_empty = 2131231307;
    public static final int video = 2131231308;
    public static final int videos = 2131231309;
    public static final int view_profile = 2131231310;
    public static final int views = 2131231311;
    public static final int waiting_song_info_from_station = 2131231312;
    /**
     * wallpaper at 2131230760 is a low-block id between select_item 2131230759 and rotate_left
     * 2131230761.
     */
    public static final int wallpaper = 2131230760;
    public static final int welcome_to_pelvazo = 2131231313;
    public static final int whats_new = 2131231314;
    public static final int why_we_require_your_info = 2131231315;
    public static final int widget_disabled = 2131231316;
    public static final int widget_disabled_use_verizon = 2131231317;
    public static final int widget_stopped = 2131231318;
    public static final int wifi_required = 2131231319;
    public static final int wifi_required_message = 2131231320;
    public static final int wrong_credentials = 2131231321;
    public static final int wrong_credentials_empty = 2131231322;
    public static final int year = 2131231323;
    public static final int yes = 2131231324;
    public static final int you_following_user = 2131231325;
    /**
     * you_not_following_user holds 2131231326, one below the lowest lyricart_ value 2131231327.
     * you_following_user on the line above takes 2131231325, after yes at 2131231324.
     */
    public static final int you_not_following_user = 2131231326;
}
