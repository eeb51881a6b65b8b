package com.pelvazo.lyricplayer.resources;

import com.pelvazo.lyricplayer.R;

/**
 * XML resource ids (preference screens).
 * Each field mirrors the generated R, so the values are compile-time constants and can be switch case labels.
 */
public final class XmlResources {
	public static final int account_lastfm_preferences = R.xml.account_lastfm_preferences;
	public static final int customize_preferences = R.xml.customize_preferences;
}
