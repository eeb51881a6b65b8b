package com.pelvazo.common.twapi.task;

public enum GetUserPlayCountTask$RequestType
{
    /**
     * ARTIST sends type "artist" and is parsed with parseArtists.
     */
    ARTIST,
    SONG;
}
