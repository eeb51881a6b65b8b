/*
 * Holds the outcome of one API call: a success flag, the server message, a numeric error code and
 * typed data. The parcel methods carry only the first three fields, so the data does not survive
 * parceling.
 */
package com.pelvazo.common.twapi;

import android.os.Parcel;

public class ApiResult<ResultType> {

    public boolean success;
    public String message;
    public int errorCode;
    private ResultType data;
    
    
    public ApiResult(ResultType data) {
    	this.data = data;
    }
    
	/**
	 * Must read in the same order writeToParcel writes: success as 1 or 0, then the message, then
	 * the error code.
	 */
	protected ApiResult(Parcel in) {
		// Any positive int counts as success.
		this.success = in.readInt() > 0;
		this.message = in.readString();
		this.errorCode = in.readInt();
	}

	public final ResultType getData() {
		return this.data;
	}

	public final void setData(ResultType data) {
		this.data = data;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.success ? 1 : 0);
		dest.writeString(this.message);
		dest.writeInt(this.errorCode);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("{");
		sb.append("success:").append(this.success);
		sb.append(", message{").append(this.message).append("}");
		sb.append(", errorCode=").append(this.errorCode);
		sb.append(" data{").append(this.data).append("}");
		return sb.toString();
	}		
}
