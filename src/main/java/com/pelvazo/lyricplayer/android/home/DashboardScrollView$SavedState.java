package com.pelvazo.lyricplayer.android.home;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

class DashboardScrollView$SavedState extends View.BaseSavedState {
	public int scrollY;
	public int scrollRange;

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// The write order must match the Parcel constructor: scrollY, then scrollRange.
		dest.writeInt(scrollY);
		dest.writeInt(scrollRange);
	}

	// used by the creator
	DashboardScrollView$SavedState(Parcel in, byte marker) {
		this(in);
	}

	private DashboardScrollView$SavedState(Parcel in) {
		super(in);
		scrollY = in.readInt();
		scrollRange = in.readInt();
	}

	DashboardScrollView$SavedState(Parcelable superState) {
		super(superState);
	}

	@SuppressWarnings("unused")
	public static final Parcelable.Creator<DashboardScrollView$SavedState> CREATOR = new DashboardScrollViewSavedStateCreator();
}
