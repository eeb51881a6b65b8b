/*
 * LyricPlayerMoto's implementation also launches the region dialog when it returns false.
 */
package com.pelvazo.lyricplayer.android;

public interface RegionGate {
	boolean isRegionAllowed();
}
