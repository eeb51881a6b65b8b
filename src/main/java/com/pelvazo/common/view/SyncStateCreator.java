/*
 * Parcelable creator for AbsLyricListView.SavedState that reads through readState, so a
 * RuntimeException while reading yields a state built from a null parcel instead of propagating.
 */
package com.pelvazo.common.view;

import android.os.Parcel;
import android.os.Parcelable;

final class SyncStateCreator implements Parcelable.Creator<AbsLyricListView.SavedState>
{
	private AbsLyricListView.SavedState readState( Parcel in )
	{
		AbsLyricListView.SavedState ret;
		try
		{
			ret = new AbsLyricListView.SavedState( in, (byte) 0 );
		}
		catch( RuntimeException ex )
		{
			// Fall back to an empty state when the parcel can't be read
			ret = new AbsLyricListView.SavedState( (Parcel)null, (byte) 0 );
		}
	
		return ret;
	}

    @Override
	public final AbsLyricListView.SavedState createFromParcel( Parcel source )
    {
    	return readState( source );
    }

    @Override
	public final AbsLyricListView.SavedState[] newArray(int size)
    {
        // Returns an array of nulls of the requested size.
        return new AbsLyricListView.SavedState[size];
    }
}
