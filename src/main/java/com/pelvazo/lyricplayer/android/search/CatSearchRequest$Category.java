package com.pelvazo.lyricplayer.android.search;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * category enumeration for the category search parameter
 */
public enum CatSearchRequest$Category implements Parcelable
{

    ALL("all"),
    ARTISTS("artists"),
    ALBUMS("albums"),
    SONGS("songs"),
    LYRICS("lyrics"),
    USERS("users"),
    HASHTAGS("hashtags"),
    MENTIONS("mentions"),

    /**
     * TRACKS sends the same value as SONGS but is a separate constant, and categoryLabel gives it
     * no label.
     */
    TRACKS("songs"),

    ARTISTSONGS("artistsongs"),

    LOCAL("local");         // special enum to signal local search

    private String value;

    CatSearchRequest$Category(String value)
    {
        this.value = value;
    }

    public final String getValue()
    {
        return value;
    }

    @Override
    public final int describeContents()
    {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags)
    {
        // Written by ordinal, so the constant order must stay stable for parcels to decode.
        dest.writeInt(ordinal());
    }

    public static final Parcelable.Creator<CatSearchRequest$Category> CREATOR = new CategoryCreator();
}
