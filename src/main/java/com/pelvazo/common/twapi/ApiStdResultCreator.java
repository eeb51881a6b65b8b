/*
 * Rebuilds ApiStdResult objects from a Parcel through their Parcel constructor and allocates typed
 * arrays for Android's Parcelable machinery.
 */
package com.pelvazo.common.twapi;

import android.os.Parcel;
import android.os.Parcelable;

final class ApiStdResultCreator implements Parcelable.Creator<ApiStdResult> {
	@Override
	public final ApiStdResult createFromParcel(Parcel in) {
		return new ApiStdResult(in);
	}

	@Override
	public final ApiStdResult[] newArray(int size) {
		return new ApiStdResult[size];
	}
}
