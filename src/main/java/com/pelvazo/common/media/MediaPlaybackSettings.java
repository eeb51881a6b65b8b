package com.pelvazo.common.media;

/**
 * Settings the player reads: last.fm scrobbling and what to do when the headset is unplugged.
 */
public interface MediaPlaybackSettings {
	public boolean isLastFmScrobble();

	public String getLastFmUsername();

	public String getLastFmPass();

	public boolean isPauseLocalOnHeadsetUnplug();
}
