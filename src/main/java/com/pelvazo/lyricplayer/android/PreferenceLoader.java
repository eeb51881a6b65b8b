/*
 * Loading contract; LyricPlayerMoto passes onFinish to the property map it creates.
 */
package com.pelvazo.lyricplayer.android;

public interface PreferenceLoader {
	void load(Runnable onFinish);
}
