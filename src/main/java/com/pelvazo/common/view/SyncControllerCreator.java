/*
 * Parcelable creator that rebuilds AbsLyricListView.SyncController through its constructor taking
 * the parcel and a zero byte; newArray returns an array of nulls.
 */
package com.pelvazo.common.view;

import android.os.Parcel;
import android.os.Parcelable;

final class SyncControllerCreator implements Parcelable.Creator<AbsLyricListView.SyncController>
{
	@Override
	public final AbsLyricListView.SyncController createFromParcel( Parcel in )
	{
		return new AbsLyricListView.SyncController( in, (byte) 0 );
	}

	@Override
	public final AbsLyricListView.SyncController[] newArray( int size )
	{
		return new AbsLyricListView.SyncController[size];
	}
}
