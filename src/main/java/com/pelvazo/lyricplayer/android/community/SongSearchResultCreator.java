package com.pelvazo.lyricplayer.android.community;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvazo.lyricplayer.android.community.AbsSongSearchResultsActivity.SongSearchResult;

/**
 * {@link Parcelable.Creator} implementation to be able to parcel search results.
 */
final class SongSearchResultCreator implements Parcelable.Creator
{
	/*
	 * (non-Javadoc)
	 * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
	 */
	@Override
	public final Object createFromParcel(final Parcel in) {
		// Rebuilds a result through its Parcel constructor, which must read fields in the order
		// they were written.
		return new SongSearchResult(in);
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.os.Parcelable.Creator#newArray(int)
	 */
	@Override
	public final Object[] newArray(final int size) {
		// Returns a typed SongSearchResult[] so callers can cast the array to the element type.
		return new SongSearchResult[size];
	}
}
