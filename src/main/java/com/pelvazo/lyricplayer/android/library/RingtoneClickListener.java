/*
 * On a click, opens the ringtone page for the bound song with the library campaign tag, then
 * records a "Get Ringtone" analytics event under the activity's screen name.
 */
package com.pelvazo.lyricplayer.android.library;

import android.view.View;

import com.pelvazo.common.model.Song;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.partner.toneshub.TonesHubHelper;

final class RingtoneClickListener
	implements android.view.View.OnClickListener
{
	final AbsSongsListActivity activity;
	final Song song;
	final PelvaZoAnalytics analytics;
	
	RingtoneClickListener(AbsSongsListActivity activity, Song song, PelvaZoAnalytics analytics)
	{
		this.activity = activity;
		this.song = song;
		this.analytics = analytics;
	}

	@Override
	public final void onClick(View view)
	{
	    TonesHubHelper.openSongPage(activity.getActivity(), TonesHubHelper.TonesHubCampaign.LIBRARY, song);
		// The event is tracked after the page is opened; null and 0L fill the remaining event
		// arguments.
		analytics.trackEvent(activity.getScreenName(), "Get Ringtone", null, 0L);
	}
}
