package com.facebook;

// Stand-in for the Facebook Android SDK 3.x (SessionState): the states a session goes through.

public enum SessionState {
	OPENING, OPENED, CLOSED_LOGIN_FAILED;

	public boolean isOpened() {
		return this == OPENED;
	}
}
