/*
 * Application variant whose feature flags come from a property file read through load(), and whose
 * keys, URL scheme and version name are fixed constants. Until load() has created the property
 * map, every flag returns its default. isDebug() returns true here, which leaves crash reporting
 * off in the base onCreate. isRegionAllowed() lets the app run only when it is debuggable or a
 * marker file exists; otherwise it launches the region dialog.
 */
package com.pelvazo.lyricplayer.android;

import android.content.Context;
import android.net.Uri;

import com.pelvazo.common.AndroidUtils;
import com.pelvazo.common.lookup.LookupIntentProvider;
import com.pelvazo.lyricplayer.android.common.LinkUtils;
import com.pelvazo.lyricplayer.android.common.PropertyMap;
import com.pelvazo.lyricplayer.android.common.store.SongSearchFilter;
import com.pelvazo.lyricplayer.android.common.store.SevenDigitalStore;
import com.pelvazo.lyricplayer.android.common.store.WebStore;

import java.io.File;

public abstract class LyricPlayerMoto extends LyricPlayerLib implements PreferenceLoader, RegionGate {

	@Override
	public final boolean isDebug() {
		return true;
	}

	@Override
	public final String getVersionName() {
		return VERSION_NAME;
	}

	@Override
	public final String getLanguage() {
		// The base getApiClient passes this value as the first argument of the server OAuthToken;
		// it picks the tablet or phone constant depending on isTabletDevice().
		return isTabletDevice() ? TABLET_CONSUMER_KEY : PHONE_CONSUMER_KEY;
	}

	@Override
	public final String getCountry() {
		// Passed as the second token argument, chosen the same way as getLanguage().
		return isTabletDevice() ? TABLET_CONSUMER_SECRET : PHONE_CONSUMER_SECRET;
	}

	@Override
	public final LookupIntentProvider createStore(SongSearchFilter filter) {
		Context context = getApplicationContext();
		// The flag picks the web store, which ignores the filter; otherwise the filtered store is
		// built just as in the base class.
		if (getPreferenceFlag("enable_webstore", DEFAULT_FLAG)) {
			return new WebStore(context);
		} else {
			return new SevenDigitalStore(context, filter);
		}
	}

	@Override
	public final boolean isSsoEnabled() {
		return getPreferenceFlag("enable_local_videos", DEFAULT_FLAG);
	}

	@Override
	public final String getUrlScheme() {
		return URL_SCHEME;
	}

	@Override
	public final boolean isOfflineMode() {
		return getPreferenceFlag("enable_videosearch", DEFAULT_FLAG);
	}

	@Override
	public final boolean isTestMode() {
		return getPreferenceFlag("enable_ideas_radio", DEFAULT_FLAG);
	}

	@Override
	public final boolean isFirstRun() {
		// Falls back to the base value, which is false.
		return getPreferenceFlag("enable_top_songs_by_artist", super.isFirstRun());
	}

	@Override
	public final boolean isShoutCastEnabled() {
		// Enabled by default through the base value, but always false while enable_ideas_radio is
		// set; for example, shoutcast true and ideas radio true give false.
		return getPreferenceFlag("enable_shoutcast", super.isShoutCastEnabled())
				&& !getPreferenceFlag("enable_ideas_radio", DEFAULT_FLAG);
	}

	@Override
	public final String getApiKey() {
		return ANALYTICS_ID;
	}

	@Override
	public final String getSecret() {
		return SKU_NAME;
	}

	private PropertyMap prefsFile;

	@Override
	public final void load(Runnable callback) {
		String[] prefs = { "/system/etc/smpm.prefs" };
		prefsFile = new PropertyMap(prefs, callback);
	}

	/**
	 * Before load() has run, the map is null and defaultValue is returned unchanged.
	 */
	private boolean getPreferenceFlag(String key, boolean defaultValue) {
		if (prefsFile != null) {
			return prefsFile.getBoolean(key, Boolean.valueOf(defaultValue)).booleanValue();
		}
		return defaultValue;
	}

	private static final String VERSION_NAME = "2100";
	private static final String TABLET_CONSUMER_KEY = "TABLET_CONSUMER_KEY_PLACEHOLDER";
	private static final String PHONE_CONSUMER_KEY = "PHONE_CONSUMER_KEY_PLACEHOLDER";
	private static final String TABLET_CONSUMER_SECRET = "TABLET_CONSUMER_SECRET_PLACEHOLDER";
	private static final String PHONE_CONSUMER_SECRET = "PHONE_CONSUMER_SECRET_PLACEHOLDER";
	private static final String SKU_NAME = "SMPM";
	private static final String ANALYTICS_ID = "ANALYTICS_ID_PLACEHOLDER";
	private static final boolean DEFAULT_FLAG = false;
	private static final String URL_SCHEME = "vnd.pelvazo.smpm";

	@Override
	public final void openMarketListing() {
		Context context = getApplicationContext();
		LinkUtils.openMarketUri(context, Uri.parse("market://details?id=com.melodis.midomiMusicIdentifier.freemium"));
	}

	/**
	 * Starts the region dialog with the application context, which works because
	 * EmptyActivity.start adds FLAG_ACTIVITY_NEW_TASK.
	 */
	@Override
	public final boolean isRegionAllowed() {
		Context context = getApplicationContext();
		boolean result = AndroidUtils.isDebuggable(context)
				|| new File("/sdcard/smpm.enable").exists();
		if (!result) {
			EmptyActivity.start(context, EmptyActivity.Mode.UNAVAILABLE_FOR_REGION);
		}
		return result;
	}

}
