/*
 * On click, opens the partner song page for the current song under the now-playing campaign. It
 * then records a Get Ringtone analytics event under the activity's screen name.
 */
package com.pelvazo.lyricplayer.android.player;

import android.view.View;

import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.partner.toneshub.TonesHubHelper;
import com.pelvazo.partner.toneshub.TonesHubHelper.TonesHubCampaign;

final class RingtoneClickListener implements View.OnClickListener {
	final AbsPlayerActivity activity;
	final PelvaZoAnalytics analytics;
	RingtoneClickListener(AbsPlayerActivity activity, PelvaZoAnalytics analytics) {
		super();
		this.activity = activity;
		this.analytics = analytics;
	}
    @Override
	public final void onClick(View v) {
    	TonesHubHelper.openSongPage(activity.getActivity(),
    			TonesHubCampaign.NOWPLAYING, 
    			activity.getCurrentSong());
    	
    	// The event has no label and a value of zero.
    	analytics.trackEvent(activity.getScreenName(),
    			"Get Ringtone", null, 0L);
    }
}
