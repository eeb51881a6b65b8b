/*
 * Parcelable creator for AbsLyricView.AbsLyricViewState: createFromParcel builds the state from
 * the parcel's constructor, and newArray returns an array of nulls of the requested size.
 */
package com.pelvazo.common.view;

import android.os.Parcel;
import android.os.Parcelable;

final class LyricViewStateCreator implements Parcelable.Creator<AbsLyricView.AbsLyricViewState>
{
	@Override
	public final AbsLyricView.AbsLyricViewState createFromParcel( Parcel source )
	{
		return new AbsLyricView.AbsLyricViewState( source );
	}

	@Override
	public final AbsLyricView.AbsLyricViewState[] newArray( int size )
	{
		return new AbsLyricView.AbsLyricViewState[size];
	}
}
