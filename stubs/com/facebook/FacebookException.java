package com.facebook;

// Stand-in for the Facebook Android SDK 3.x (FacebookException): a sign-in service that can't be
// had (only served as an AAR that needs its own resources).

public class FacebookException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public FacebookException(String message) {
		super(message);
	}
}
