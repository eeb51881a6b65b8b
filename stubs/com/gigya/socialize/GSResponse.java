package com.gigya.socialize;

// Stand-in for the Gigya Socialize SDK 2.x (GSResponse): the outcome of a request, an error code
// (0 for success) with its message, the response data and the request's log.

public class GSResponse {

	private final int errorCode;
	private final String errorMessage;
	private final GSObject data;
	private final String log;

	public GSResponse(int errorCode, String errorMessage, GSObject data, RequestLog log) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		this.data = data != null ? data : new GSObject();
		this.log = log.toString();
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public String getLog() {
		return log;
	}

	public String getString(String key, String defaultValue) {
		return data.getString(key, defaultValue);
	}

	public boolean getBool(String key) throws GSKeyNotFoundException {
		return data.getBool(key);
	}

	public GSArray getArray(String key) throws GSKeyNotFoundException {
		return data.getArray(key);
	}
}
