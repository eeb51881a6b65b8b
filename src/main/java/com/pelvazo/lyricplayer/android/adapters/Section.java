/*
 * Pairs a title with an item adapter. enabled decides whether a header row comes before the items,
 * and once disabled it stays disabled.
 */
package com.pelvazo.lyricplayer.android.adapters;

import android.widget.Adapter;

/**
 * Container class used by the SectionedAdapter
 */
public final class Section {
	
	String title;
	String subtitle;
	Adapter adapter;
    private boolean enabled;
	
	public Section(String title, Adapter adapter) {
		this.title = title;
		this.adapter = adapter;
		this.subtitle = null;
        this.enabled = true;
	}
	
	public final boolean isEnabled() {
		return enabled;
	}
	
	public final void disable() {
		enabled = false;
	}
}
