/*
 * Plain holder for library counts that StatsLoader fills and StatsManager hands to callers through
 * getStats.
 */
package com.pelvazo.common.media;

public final class StatsData {
    /**
     * Each count stays 0 until its setter runs.
     */
    private int albumCount;
    private int artistCount;
    private int playlistCount;
    private int songCount;
    private int podcastCount;

    public final int getSongCount() {
        return this.songCount;
    }

    public final void setSongCount(final int songCount) {
        this.songCount = songCount;
    }

    public final void setArtistCount(final int artistCount) {
        this.artistCount = artistCount;
    }

    public final int getAlbumCount() {
        return this.albumCount;
    }

    public final void setAlbumCount(final int albumCount) {
        this.albumCount = albumCount;
    }
    
    public final void setPlaylistCount(final int count) {
        this.playlistCount = count;
    }
    
    public final int getPlaylistCount() {
        return this.playlistCount;
    }

    public final int getPodcastCount() {
        return this.podcastCount;
    }

    public final void setPodcastCount(final int podcastCount) {
        this.podcastCount = podcastCount;
    }
}
