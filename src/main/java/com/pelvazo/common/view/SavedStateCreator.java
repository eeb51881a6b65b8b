/*
 * Reads the nested superclass state from the parcel and, when it is null, returns the single
 * shared EMPTY_STATE instance instead of building a new object.
 */
package com.pelvazo.common.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds the base saved state, which only EMPTY_STATE stands for.
 */
final class SavedStateCreator implements Parcelable.Creator<AbsViewSavedState> {
	@Override
	public final AbsViewSavedState createFromParcel(Parcel source) {
		Parcelable superState = source.readParcelable(null);
		// A non-null nested state throws rather than being silently dropped, since EMPTY_STATE
		// carries none.
		if (superState != null) {
			throw new IllegalStateException("superState must be null");
		}
		return AbsViewSavedState.EMPTY_STATE;
	}

	@Override
	public final AbsViewSavedState[] newArray(int size) {
		return new AbsViewSavedState[size];
	}
}
