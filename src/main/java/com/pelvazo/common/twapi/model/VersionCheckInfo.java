/*
 * Result of an update check: whether an update exists, where to get it, and whether it is
 * mandatory. It is parceled in the order int, string, int.
 */
package com.pelvazo.common.twapi.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VersionCheckInfo implements Parcelable {
    public boolean updateAvailable;
    public String url;
    public boolean mandatory;

    public VersionCheckInfo() {}

    /**
     * Reads in writeToParcel's order; each boolean travels as an int, and any nonzero value means
     * true.
     */
    public VersionCheckInfo(Parcel in) {
        updateAvailable = in.readInt() != 0;
        url = in.readString();
        mandatory = in.readInt() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(updateAvailable ? 1 : 0);
        dest.writeString(url);
        dest.writeInt(mandatory ? 1 : 0);
    }

    public static final Parcelable.Creator<VersionCheckInfo> CREATOR = new VersionCheckInfoCreator();

    @Override
    public String toString() {
        // With no update this returns "no_update" whatever url holds; otherwise it returns
        // url=[...] followed by m=true or m=false.
        return !updateAvailable ? "no_update" : ("url=[" + url + "] m=" + mandatory);
    }
}
