package com.pelvazo.common.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds AbsControlledLyricView.SavedState from a parcel. newArray returns an array of nulls.
 */
final class ControlledLyricViewStateCreator implements Parcelable.Creator<AbsControlledLyricView.SavedState>
{
	@Override
	public final AbsControlledLyricView.SavedState createFromParcel( Parcel source )
	{
		return new AbsControlledLyricView.SavedState(source);
	}

	@Override
	public final AbsControlledLyricView.SavedState[] newArray( int size )
	{
		return new AbsControlledLyricView.SavedState[size];
	}
}
