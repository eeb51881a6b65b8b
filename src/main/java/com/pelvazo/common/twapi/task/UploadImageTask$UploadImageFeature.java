package com.pelvazo.common.twapi.task;

public enum UploadImageTask$UploadImageFeature
{
    PHOTO("photo"),
    LYRICART("lyric_art");

    private String value;

    private UploadImageTask$UploadImageFeature(String value)
    {
        this.value = value;
    }

    @Override
    public final String toString()
    {
        // Returns the wire value, e.g. "lyric_art" for LYRICART.
        return value;
    }
}
