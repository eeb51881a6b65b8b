package com.google.analytics.tracking.android;

// Stand-in for Google Analytics for Android v2 (CampaignTrackingReceiver): takes the install
// referrer broadcast and keeps nothing; the app's own receiver stores the referrer itself.

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CampaignTrackingReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
