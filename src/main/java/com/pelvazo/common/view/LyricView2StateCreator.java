package com.pelvazo.common.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds AbsLyricView2.SavedState from a parcel. newArray returns an array of nulls.
 */
final class LyricView2StateCreator implements Parcelable.Creator<AbsLyricView2.SavedState>
{
	@Override
	public final AbsLyricView2.SavedState createFromParcel( Parcel source )
	{
		return new AbsLyricView2.SavedState(source);
	}

	@Override
	public final AbsLyricView2.SavedState[] newArray( int size )
	{
		return new AbsLyricView2.SavedState[size];
	}
}
