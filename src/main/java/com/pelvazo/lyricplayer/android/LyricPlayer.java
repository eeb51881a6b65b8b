package com.pelvazo.lyricplayer.android;

import com.pelvazo.lyricplayer.android.common.AppConfigSettings;

/**
 * Concrete application; getPackageName2 supplies the build number that getHost() appends.
 */
public class LyricPlayer extends LyricPlayerMoto {

	@Override
	public final String getPackageName2() {
		return AppConfigSettings.buildNumber;
	}
}
