/*
 * A Parcelable that carries a list of ListenerProfileInfo and a count. writeToParcel writes the
 * list and then the count, and the Parcel constructor reads them back in that same order. The
 * static block installs CREATOR.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvazo.common.model.ListenerProfileInfo;

import java.util.ArrayList;

public class MuseListHolder implements Parcelable {

    public static final Parcelable.Creator<MuseListHolder> CREATOR;

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int arg1) {
        out.writeList(listeners);
        out.writeInt(count);
    }

    protected MuseListHolder(Parcel in) {
        listeners = new ArrayList();
        // The list elements are unmarshalled through ListenerProfileInfo's class loader, so their
        // class can be resolved.
        in.readList(listeners, ListenerProfileInfo.class.getClassLoader());
        count = in.readInt();
    }

    static {
        CREATOR = new MuseListHolderCreator();
    }

    private int count;
    private ArrayList<ListenerProfileInfo> listeners;

    public MuseListHolder() {
        listeners = new ArrayList();
    }
}
