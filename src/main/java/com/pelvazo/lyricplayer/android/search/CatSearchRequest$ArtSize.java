package com.pelvazo.lyricplayer.android.search;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Art size sent as the size parameter of the search request.
 */
public enum CatSearchRequest$ArtSize implements Parcelable
{

    SMALL("small"),
    MEDIUM("medium"),
    LARGE("large");

    private String value;

    CatSearchRequest$ArtSize(String value)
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
        // Parcelled by ordinal, so reordering or inserting constants changes how parcelled values
        // decode.
        dest.writeInt(ordinal());
    }

    public static final Parcelable.Creator<CatSearchRequest$ArtSize> CREATOR = new ArtSizeCreator();
}
