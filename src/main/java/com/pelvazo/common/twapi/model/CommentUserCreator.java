/*
 * Raw Parcelable.Creator that rebuilds a CommentUser through its Parcel constructor and allocates
 * CommentUser arrays of the requested length.
 */
package com.pelvazo.common.twapi.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CommentUserCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new CommentUser(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new CommentUser[i];
    }
}
