/*
 * Lists the A/B experiments. The value names the server file and prefixes preference keys, and the
 * constructor sets isEnabled to false for every constant.
 */
package com.pelvazo.lyricplayer.android.test;

public enum ABExperimentName {

	PLACEHOLDER("placeholder");

	private ABExperimentName(String value) {
		this.value = value;
		this.enabled = false;
	}
	
	private String value;
	private boolean enabled;
	
	public final String getValue() {
		return value;
	}
	
	public final boolean isEnabled() {
		return enabled;
	}
	
	@Override
	public final String toString() {
		return value;
	}
	
}
