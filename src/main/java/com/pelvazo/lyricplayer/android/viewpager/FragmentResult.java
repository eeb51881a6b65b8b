package com.pelvazo.lyricplayer.android.viewpager;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The result a shown fragment hands back to the fragment that asked for it: the request code the
 * asker gave, the result code and optional data. Kept in saved state, so it is Parcelable.
 */
public final class FragmentResult implements Parcelable {

	private final int requestCode;
	private final int resultCode;
	private final Bundle data;

	public FragmentResult(int requestCode, int resultCode, Bundle data) {
		this.requestCode = requestCode;
		this.resultCode = resultCode;
		this.data = data;
	}

	FragmentResult(Parcel in) {
		requestCode = in.readInt();
		resultCode = in.readInt();
		data = in.readBundle(FragmentResult.class.getClassLoader());
	}

	public final int getRequestCode() {
		return requestCode;
	}

	public final int getResultCode() {
		return resultCode;
	}

	public final Bundle getData() {
		return data;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(requestCode);
		dest.writeInt(resultCode);
		dest.writeBundle(data);
	}

	public static final Parcelable.Creator<FragmentResult> CREATOR = new Parcelable.Creator<FragmentResult>() {
		@Override
		public FragmentResult createFromParcel(Parcel in) {
			return new FragmentResult(in);
		}

		@Override
		public FragmentResult[] newArray(int size) {
			return new FragmentResult[size];
		}
	};
}
