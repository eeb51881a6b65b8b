/*
 * Once the Plus client connects, finds the +1 button in the activity's layout, stores it on the
 * activity and initializes it with the activity's client, a store page address and the activity's
 * click listener; disconnecting does nothing.
 */
package com.pelvazo.lyricplayer.android.activity;

import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.plus.PlusOneButton;
import com.pelvazo.lyricplayer.resources.IdRes;

final class PlusOneConnectionCallbacks implements GooglePlayServicesClient.ConnectionCallbacks{

	final GooglePlayPlusOneActivity activity;
	
	private PlusOneConnectionCallbacks(GooglePlayPlusOneActivity activity) {
		this.activity = activity;
	}
	
	PlusOneConnectionCallbacks(GooglePlayPlusOneActivity activity, byte unused) {
		this(activity);
	}
	
	@Override
	public final void onConnected() {
		// The layout must contain this button, since initialize is called on the result without a
		// null check.
		activity.plusOneButton = (PlusOneButton) activity.findViewById(IdRes.plus_one_button);
		activity.plusOneButton.initialize(activity.plusClient, "https://play.google.com/store/apps/details?id=YOUR_APP_ID", activity.plusOneListener);
	}
	
	@Override
	public final void onDisconnected() {}
}
