package com.google.android.gms.plus;

// Stand-in for Google Play services' Plus client (PlusClient with Builder, the old API): a
// sign-in service that can't be had. Play services are never present here: connect() reports
// SERVICE_MISSING to the failure listeners, as the client does without the services app, so the
// app's own failure path runs.

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.ArrayList;
import java.util.List;

public class PlusClient implements GooglePlayServicesClient {

	private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<ConnectionCallbacks>();
	private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();

	PlusClient(ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
		connectionCallbacks.add(callbacks);
		failedListeners.add(failedListener);
	}

	@Override
	public void connect() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				ConnectionResult result = new ConnectionResult(ConnectionResult.SERVICE_MISSING, null);
				for (OnConnectionFailedListener listener : new ArrayList<OnConnectionFailedListener>(failedListeners)) {
					listener.onConnectionFailed(result);
				}
			}
		});
	}

	// never connected, so there is nothing to close
	@Override
	public void disconnect() {
	}

	public void unregisterConnectionCallbacks(ConnectionCallbacks listener) {
		connectionCallbacks.remove(listener);
	}

	public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) {
		failedListeners.remove(listener);
	}

	public static class Builder {

		private final ConnectionCallbacks connectionCallbacks;
		private final OnConnectionFailedListener connectionFailedListener;

		public Builder(Context context, ConnectionCallbacks connectionCallbacks,
				OnConnectionFailedListener connectionFailedListener) {
			this.connectionCallbacks = connectionCallbacks;
			this.connectionFailedListener = connectionFailedListener;
		}

		public Builder clearScopes() {
			return this;
		}

		public PlusClient build() {
			return new PlusClient(connectionCallbacks, connectionFailedListener);
		}
	}
}
