package com.pelvazo.common.twapi.model;

import com.pelvazo.common.model.Song;

/**
 * A lyric request: the song, the lyric language, the device asking and the version of the lyric
 * it already has (0 while it has none).
 */
public class TrackInfo {

	private final Song song;
	private final String langCode;
	private String device;
	private int version;
	private float latitude;
	private float longitude;

	public TrackInfo(Song song, String langCode) {
		this.song = song;
		this.langCode = langCode;
	}

	public final String getArtist() {
		return song.artist;
	}

	public final String getTitle() {
		return song.title;
	}

	public final String getAlbum() {
		return song.album;
	}

	public final String getLangCode() {
		return langCode;
	}

	public final String getDevice() {
		return device;
	}

	public final void setDevice(String device) {
		this.device = device;
	}

	public final int getVersion() {
		return version;
	}

	/** The version of the lyric already held. */
	public final void setOffset(int version) {
		this.version = version;
	}

	/** 0 when unknown */
	public final float getLatitude() {
		return latitude;
	}

	/** 0 when unknown */
	public final float getLongitude() {
		return longitude;
	}

	/**
	 * True while no version is known, so the stored lyric is worth reading before the network
	 * answers.
	 */
	public final boolean needsFetch() {
		return version <= 0;
	}
}
