/*
 * An ApiResult whose data is always null; the Parcel constructor hands all reading to ApiResult.
 */
package com.pelvazo.common.twapi;

import android.os.Parcel;
import android.os.Parcelable;

public class ApiStdResult extends ApiResult<Void> implements Parcelable {

	public ApiStdResult() {
		super((Void) null);
	}
	
	public static final Parcelable.Creator<ApiStdResult> CREATOR = new ApiStdResultCreator();
	
	ApiStdResult(final Parcel in) {
		super(in);
	}
	
}
