package com.pelvazo.lyricplayer.android;

import com.pelvazo.lyricplayer.android.common.AppConfigSettings;

/**
 * Concrete application; getBuildNumber supplies the build number that getHost() appends.
 */
public class LyricPlayer extends LyricPlayerMoto {

	@Override
	public final String getBuildNumber() {
		return AppConfigSettings.buildNumber;
	}
}
