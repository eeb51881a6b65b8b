/*
 * Holds the divider flags the sectioned adapter reads directly; the default keeps dividers off.
 */
package com.pelvazo.lyricplayer.android.adapters;

/**
 * Display options used by the SectionedAdapter
 */
public final class AdapterOptions {
	
	boolean showDividers = false;
	boolean showTopDivider = true;
	boolean showBottomDivider = false;
	
	private boolean enabled = false;
	
	public AdapterOptions() {
	}


    /**
     * The byte value is not read; this overload turns dividers on, hiding the top divider and
     * showing the bottom one.
     */
    public AdapterOptions(byte ignored) {
		this.showDividers = true;
		this.showTopDivider = false;
		this.showBottomDivider = true;
	}
	
	public final boolean isEnabled() {
		return enabled;
	}
}
