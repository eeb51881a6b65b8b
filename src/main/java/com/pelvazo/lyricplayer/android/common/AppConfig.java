/*
 * Read-only contract for build identity, locale, server host and URL scheme, feature and mode
 * flags, and API credentials; LinkUtils reads getUrlScheme from it to build in-app links.
 */
package com.pelvazo.lyricplayer.android.common;

public interface AppConfig {

	public String getBuildNumber();
	public String getVersionName();
	public String getLanguage();
	public String getCountry();
	public String getHost();
	public boolean isDebug();
	public String getUrlScheme();
	public boolean isSsoEnabled();
	public boolean isPremium();
	public boolean isOfflineMode();
	public boolean isTestMode();
	public boolean isFirstRun();
	public boolean isShoutCastEnabled();
	public String getApiKey();
	public String getSecret();

}
