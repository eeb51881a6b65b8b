package com.google.android.gms.common;

// Stand-in for Google Play services (ConnectionResult): why a client could not connect.

import android.app.PendingIntent;

public final class ConnectionResult {

	public static final int SERVICE_MISSING = 1;

	final int statusCode;

	public ConnectionResult(int statusCode, PendingIntent pendingIntent) {
		this.statusCode = statusCode;
	}
}
