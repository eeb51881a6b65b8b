/*
 * Android Parcelable creator that rebuilds UserProfile objects through their Parcel constructor
 * and allocates UserProfile arrays of the requested size.
 */
package com.pelvazo.common.model;

import android.os.Parcel;
import android.os.Parcelable;

final class UserProfileCreator implements Parcelable.Creator<UserProfile> {
    @Override
    public UserProfile createFromParcel(Parcel parcel) {
        return new UserProfile(parcel);
    }

    @Override
    public UserProfile[] newArray(int size) {
        return new UserProfile[size];
    }
}
