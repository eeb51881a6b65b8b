package com.pelvazo.lyricplayer.android.common.activity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Container for list scroll coordinates
 *
 */
public class AbsListFragment$ListScrolledState implements Parcelable {
	/**
	 * -1 means no position. setListScrollState ignores any value that is not above 0.
	 */
	public int topItemPosition = -1;
	public int topItemOffset = 0;

	public AbsListFragment$ListScrolledState() {
	}
	
	@Override
	public String toString() {
		return "mTopItemPos = " + topItemPosition + ", mTopItemOffset = " + topItemOffset;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match the Parcel constructor: position, then offset.
		dest.writeInt(topItemPosition);
		dest.writeInt(topItemOffset);
	}

	public static final Parcelable.Creator<AbsListFragment$ListScrolledState> CREATOR = new ListScrolledStateCreator();
	
	public AbsListFragment$ListScrolledState(Parcel in) {
		topItemPosition = in.readInt();
		topItemOffset = in.readInt();
	}		
}
