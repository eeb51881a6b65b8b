/*
 * Named API errors with their numeric codes; getCode gives the number to compare against an error
 * code in a result.
 */
package com.pelvazo.common.twapi;

public enum ApiErrorCode {
	
	PROFILE_UUID_INVALID(1700),
	OAUTH_REQUIRED(1008),
	OAUTH_INVALID_TOKEN(1028),
	CREATE_ACCOUNT_EXISTING_EMAIL(1506),
	MUSE_LIMIT_REACHED(3102);
	
	private int code;
	
	private ApiErrorCode(final int code) {
		this.code = code;
	}
	
	public final int getCode() {
		return code;
	}

}
