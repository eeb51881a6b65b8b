/*
 * Extra sign-in details; OAuthTokenFetcher fills the package-private fields from the token
 * response.
 */
package com.pelvazo.common.oauth;

public final class ProfileAuthResult extends AuthResult{
	
	boolean needsInfo = false;
	String profileUrl = null;
	
	
	public final String getProfileUrl() {
		return profileUrl;
	}
	public final boolean isNeedsInfo() {
		return needsInfo;
		
	}

}
