/*
 * Gives drawable resource ids a class of their own: each field copies the id R assigns to the
 * drawable of the same name, so callers can name a drawable here instead of through R.drawable.
 * The class holds no other state and has no methods; every field is static final, so its value is
 * fixed once the class is initialized.
 */
package com.pelvazo.lyricplayer.resources;

import com.pelvazo.lyricplayer.R;

/**
 * Drawable resource ids.
 * Each field mirrors the generated R, so the values are compile-time constants and can be switch case labels.
 */
public final class Drawable2 {
	/**
	 * The first four ids are backgrounds, each under the exact name of the drawable it copies, so
	 * a field and its resource file can be found from each other by name.
	 */
	public static final int bg_drag_drop_list_item = R.drawable.bg_drag_drop_list_item;
	public static final int bg_light_gradient = R.drawable.bg_light_gradient;
	public static final int bg_quote_bubble = R.drawable.bg_quote_bubble;
	public static final int blue_bg_quote_empty_bubble = R.drawable.blue_bg_quote_empty_bubble;
	/**
	 * The follow button has two drawables, one per field, and nothing here chooses between them;
	 * that choice is left to the code that sets the button's image.
	 */
	public static final int btn_follow = R.drawable.btn_follow;
	public static final int btn_following = R.drawable.btn_following;
	/**
	 * The now-playing buttons: loop and shuffle each have a disabled drawable beside the normal
	 * one, loop also has a single variant, and play and pause are two separate ids rather than one
	 * drawable with states.
	 */
	public static final int btn_nowplaying_loop = R.drawable.btn_nowplaying_loop;
	public static final int btn_nowplaying_loop_disabled = R.drawable.btn_nowplaying_loop_disabled;
	public static final int btn_nowplaying_loop_single = R.drawable.btn_nowplaying_loop_single;
	public static final int btn_nowplaying_pause = R.drawable.btn_nowplaying_pause;
	public static final int btn_nowplaying_play = R.drawable.btn_nowplaying_play;
	public static final int btn_nowplaying_shuffle = R.drawable.btn_nowplaying_shuffle;
	public static final int btn_nowplaying_shuffle_disabled = R.drawable.btn_nowplaying_shuffle_disabled;
	/**
	 * Attrs also has a bg_lyric_selected, but that is a theme attribute id while this is a
	 * drawable id, a different resource type, so the two values can't stand in for each other.
	 */
	public static final int default_bg_lyric_selected = R.drawable.default_bg_lyric_selected;
	public static final int default_btn_widget_pause = R.drawable.default_btn_widget_pause;
	public static final int default_btn_widget_play = R.drawable.default_btn_widget_play;
	public static final int default_btn_widget_stop = R.drawable.default_btn_widget_stop;
	/**
	 * Holds the same value as DrawableResources.icon_7digital, since both copy the same R field.
	 */
	public static final int icon_7digital = R.drawable.icon_7digital;
	public static final int icon_amazon_mp3_popup = R.drawable.icon_amazon_mp3_popup;
	public static final int icon_facebook = R.drawable.icon_facebook;
	public static final int icon_generic_album_large = R.drawable.icon_generic_album_large;
	public static final int icon_generic_album_popup = R.drawable.icon_generic_album_popup;
	public static final int icon_generic_feeditem = R.drawable.icon_generic_feeditem;
	public static final int icon_generic_song_list_light = R.drawable.icon_generic_song_list_light;
	public static final int icon_generic_user_list_light = R.drawable.icon_generic_user_list_light;
	/**
	 * The fields run in the alphabetical order of their names, so a new id added in that order
	 * keeps the list easy to search.
	 */
	public static final int icon_last_played = R.drawable.icon_last_played;
	public static final int icon_list_shuffle = R.drawable.icon_list_shuffle;
	public static final int icon_list_songs = R.drawable.icon_list_songs;
	public static final int icon_search = R.drawable.icon_search;
	public static final int icon_star = R.drawable.icon_star;
	public static final int icon_stars = R.drawable.icon_stars;
	public static final int icon_top_stations = R.drawable.icon_top_stations;
	public static final int lyricart_icon_right_panel_divider = R.drawable.lyricart_icon_right_panel_divider;
	public static final int menu_sleep_timer = R.drawable.menu_sleep_timer;
	public static final int moto_icon_widget_album = R.drawable.moto_icon_widget_album;
	public static final int news_bg_generic = R.drawable.news_bg_generic;
	public static final int tw_logo_wm = R.drawable.tw_logo_wm;
	public static final int twicon = R.drawable.twicon;
}
