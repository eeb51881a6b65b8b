/*
 * Raw Parcelable.Creator that rebuilds a Comment through its Parcel constructor and allocates
 * Comment arrays of the requested length.
 */
package com.pelvazo.common.twapi.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CommentCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new Comment(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Comment[i];
    }
}
