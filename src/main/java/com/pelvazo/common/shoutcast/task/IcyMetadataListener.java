package com.pelvazo.common.shoutcast.task;

/**
 * Told by IcyProxyServer what the relayed stream says of itself.
 */
public interface IcyMetadataListener {
	/** The stream's title changed (the StreamTitle of its ICY metadata, "Artist - Title"). */
	public void onStreamTitle(String streamTitle);

	/** The stream could not be opened or broke off. */
	public void onError();
}
