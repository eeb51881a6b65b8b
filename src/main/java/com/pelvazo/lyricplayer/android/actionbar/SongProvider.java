/*
 * Lets a component expose the current song and its title.
 */
package com.pelvazo.lyricplayer.android.actionbar;

import com.pelvazo.common.model.Song;

public interface SongProvider {
	
	public String getSongTitle();

	public Song getSong();
}
