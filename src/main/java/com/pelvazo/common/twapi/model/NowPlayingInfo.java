/*
 * Mutable record of the track now playing: artist, album, song id, lyrics, a last-updated string
 * and an int position. Every field except source has a getter and a setter. The strings start null
 * and position starts at zero.
 */
package com.pelvazo.common.twapi.model;

public final class NowPlayingInfo {
    private String artist;
    private String album;
    private String songId;
    private String lyrics;
    private String lastUpdated;
    private int position;
    /**
     * Fixed to "nowplaying" and has no setter, so every instance reports the same source value.
     */
    private String source = "nowplaying";

    public final String getSource() {
        return source;
    }

    public final String getArtist() {
        return this.artist;
    }

    public final void setArtist(String artist) {
        this.artist = artist;
    }

    public final String getAlbum() {
        return this.album;
    }

    public final void setAlbum(String album) {
        this.album = album;
    }

    public final String getSongId() {
        return songId;
    }

    public final void setSongId(String songId) {
        this.songId = songId;
    }

    public final String getLyrics() {
        return lyrics;
    }

    public final void setLyrics(String lyrics) {
        this.lyrics = lyrics;
    }

    public final void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public final String getLastUpdated() {
        return lastUpdated;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final int getPosition() {
        return position;
    }
}
