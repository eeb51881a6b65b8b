/*
 * Refreshes the fragment's modules each time a song value is set; the value itself is ignored, so
 * a null song refreshes as well.
 */
package com.pelvazo.lyricplayer.android.player;

import com.pelvazo.common.model.Song;
import com.pelvazo.lyricplayer.android.common.activity.ValueSetter;

/**
 * Another song plays: its modules are fetched.
 */
final class ModuleRefreshListener implements ValueSetter<Song> {
	final ModuleViewPagerFragment fragment;

	ModuleRefreshListener(ModuleViewPagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void set(Song value) {
		fragment.refreshModules();
	}
}
