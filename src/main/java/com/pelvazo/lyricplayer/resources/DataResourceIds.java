/*
 * Gives each raw data resource a fixed int id as a compile-time constant, so other classes refer
 * to an entry by field name without creating an instance. There are 56 values, running one apart
 * from 2131099648 (active_songbox_create) to 2131099703 (video_library_create), so no two fields
 * share an id. The ids follow the field names in text order, not the version numbers inside the
 * names.
 */
package com.pelvazo.lyricplayer.resources;

/**
 * Static class representing the various raw data resources (SQL scripts, fonts, keystore).
 */
public final class DataResourceIds {

	/**
	 * Java copies static final int values into calling classes at compile time, so a changed value
	 * reaches callers only once they are recompiled, and any new value must stay clear of every
	 * other id here.
	 */
	public static final int active_songbox_create = 2131099648;
	
	public static final int active_songbox_upgrade_1_2 = 2131099649;
	
	public static final int active_songbox_upgrade_2_3 = 2131099650;
	
	public static final int active_songbox_upgrade_3_4 = 2131099651;

	public static final int app_state_create = 2131099652;
	
	public static final int cache_lyricart_stockimages_create = 2131099653;
	
	public static final int cache_lyricart_stockimages_upgrade_1_2 = 2131099654;

	public static final int download_history_create = 2131099655;

	public static final int keystore = 2131099656;

	public static final int language_cache_create = 2131099657;

	public static final int language_cache_upgrade_1_2 = 2131099658;

	public static final int listeners_data_create = 2131099659;

	/**
	 * The nine lyricart_font ids fill the contiguous run 2131099660 to 2131099668.
	 */
	public static final int lyricart_font_bebas_neue = 2131099660;
	
	public static final int lyricart_font_blackout_sunrise = 2131099661;
	
	public static final int lyricart_font_comic_zine = 2131099662;
	
	public static final int lyricart_font_heavy_weight = 2131099663;
	
	public static final int lyricart_font_hvd_peace = 2131099664;
	
	public static final int lyricart_font_impact_label_reversed = 2131099665;
	
	public static final int lyricart_font_journal = 2131099666;
	
	public static final int lyricart_font_ostrich_rounded = 2131099667;
	
	public static final int lyricart_font_sofia_pro_light = 2131099668;
	
	public static final int lyrics_cache_create = 2131099669;
	
	/**
	 * These lyrics_cache upgrade ids cover each step from 2_3 to 8_9, seven values from 2131099670
	 * to 2131099676.
	 */
	public static final int lyrics_cache_upgrade_2_3 = 2131099670;
	
	public static final int lyrics_cache_upgrade_3_4 = 2131099671;
	
	public static final int lyrics_cache_upgrade_4_5 = 2131099672;
	
	public static final int lyrics_cache_upgrade_5_6 = 2131099673;
	
	public static final int lyrics_cache_upgrade_6_7 = 2131099674;
	
	public static final int lyrics_cache_upgrade_7_8 = 2131099675;
	
	public static final int lyrics_cache_upgrade_8_9 = 2131099676;

	public static final int music_store_cache_create = 2131099677;

	public static final int news_cache_create = 2131099678;
	
	public static final int news_cache_upgrade_14_15 = 2131099679;

	public static final int preview_history_create = 2131099680;

	public static final int scrobble_queue_create = 2131099681;

	public static final int serializable_cache_create = 2131099682;
	
	public static final int shoutcast_create = 2131099683;

	public static final int slotradio_library_create = 2131099684;

	public static final int song_box_cache_create = 2131099685;
	
	/**
	 * In text order 10_11 sorts before 6_7, so this id (2131099686) is lower than the 6_7 id
	 * (2131099687). Sorting upgrade ids by value would put the 10_11 step first, so step order has
	 * to come from the version numbers in the names.
	 */
	public static final int song_box_cache_upgrade_10_11 = 2131099686;
	
	public static final int song_box_cache_upgrade_6_7 = 2131099687;
	
	public static final int song_box_cache_upgrade_7_8 = 2131099688;

	public static final int song_box_cache_upgrade_8_9 = 2131099689;

	public static final int song_box_cache_upgrade_9_10 = 2131099690;

	public static final int song_history_cache_create = 2131099691;
	
	public static final int song_history_cache_upgrade_1_2 = 2131099692;

	public static final int songbox_feed_create = 2131099693;

	public static final int songbox_feed_upgrade_1_2 = 2131099694;
	
	public static final int songbox_feed_upgrade_2_3 = 2131099695;

	public static final int songid_history_create = 2131099696;

	public static final int songid_history_upgrade_1_2 = 2131099697;

	public static final int storage_cache_create = 2131099698;

	public static final int tags_history_create = 2131099699;

	public static final int pelvazo = 2131099700;

	public static final int user_profiles_cache_create = 2131099701;

	public static final int user_profiles_cache_upgrade_1_2 = 2131099702;

	public static final int video_library_create = 2131099703;

	
}
