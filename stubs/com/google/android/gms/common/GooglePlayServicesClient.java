package com.google.android.gms.common;

// Stand-in for Google Play services (GooglePlayServicesClient, the old client API with its
// connection listeners): a sign-in service that can't be had.

public interface GooglePlayServicesClient {

	void connect();

	void disconnect();

	public interface ConnectionCallbacks {
		void onConnected();

		void onDisconnected();
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}
}
