package com.gigya.socialize;

// Stand-in for the Gigya Socialize SDK's response of a call made through its web UI: the error
// code (0 for success), its message and the data.

public class ApiResponse {

	private final int errorCode;
	private final String errorMessage;
	private final GSObject data;

	public ApiResponse(int errorCode, String errorMessage, GSObject data) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		this.data = data;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public GSObject getData() {
		return data;
	}

	@Override
	public String toString() {
		return "errorCode=" + errorCode + ", errorMessage=" + errorMessage + ", data=" + data;
	}
}
