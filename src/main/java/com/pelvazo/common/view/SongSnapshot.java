/*
 * Copies four values from a Song into final public fields once, so later changes to the Song do
 * not alter the snapshot.
 */
package com.pelvazo.common.view;

import com.pelvazo.common.model.Song;

final class SongSnapshot
{
    public final int trackId;
    public final String title;
    public final String artist;
    public final String album;

    public SongSnapshot(Song song)
    {
        super();

        this.trackId = song.albumId;
        this.title = song.artist;
        this.artist = song.album;
        this.album = song.title;
    }
}
