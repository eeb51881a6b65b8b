package com.pelvazo.lyricplayer.android.player;

import com.pelvazo.lyricplayer.android.common.activity.ValueSetter;

/**
 * The user logged in or out: the modules are fetched again, as some are only for logged-in users.
 */
final class ModuleRefreshListenerAlt implements ValueSetter<String> {
	final ModuleViewPagerFragment fragment;

	ModuleRefreshListenerAlt(ModuleViewPagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void set(String value) {
		fragment.refreshModules();
	}
}
