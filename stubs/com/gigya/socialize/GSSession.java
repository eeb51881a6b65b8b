package com.gigya.socialize;

// Stand-in for the Gigya Socialize SDK 2.x (GSSession): the access token of a signed-in user and
// when it expires.

public class GSSession {

	private final String token;
	private final long expirationTime;

	// expiresIn in seconds; 0 or less never expires
	public GSSession(String token, long expiresIn) {
		this.token = token;
		this.expirationTime = expiresIn > 0 ? System.currentTimeMillis() + expiresIn * 1000L : Long.MAX_VALUE;
	}

	public String getToken() {
		return token;
	}

	public boolean isValid() {
		return token != null && System.currentTimeMillis() < expirationTime;
	}
}
