/*
 * Finishes the +1 activity whenever the Plus client fails to connect, whatever the
 * ConnectionResult holds, so a failed connection leaves no screen open.
 */
package com.pelvazo.lyricplayer.android.activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;

final class PlusOneConnectionFailedListener implements GooglePlayServicesClient.OnConnectionFailedListener{

	final GooglePlayPlusOneActivity activity;
	
	private PlusOneConnectionFailedListener(GooglePlayPlusOneActivity activity) {
		this.activity = activity;
	}
	
	PlusOneConnectionFailedListener(GooglePlayPlusOneActivity activity, byte unused) {
		this(activity);
	}
	
	@Override
	public final void onConnectionFailed(ConnectionResult result) {
		activity.finish();
	}
}
