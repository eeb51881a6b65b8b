/*
 * Click handler that opens the partner ringtone page for the song currently held in the activity's
 * song state, records a Get Ringtone analytics event and then closes the side menu.
 */
package com.pelvazo.lyricplayer.android.home;

import android.view.View;

import com.pelvazo.common.model.Song;
import com.pelvazo.lyricplayer.android.common.activity.ObservableValue;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.partner.toneshub.TonesHubHelper;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;

final class SideNavigatorRingtoneClickListener implements android.view.View.OnClickListener {

    final SideNavigatorFragment fragment;
    /**
     * Analytics sink supplied by the creator; it records one event per click.
     */
    final PelvaZoAnalytics analytics;

    SideNavigatorRingtoneClickListener(SideNavigatorFragment sidenav, PelvaZoAnalytics analytics) {
        fragment = sidenav;
        this.analytics = analytics;
    }

    @Override
    public final void onClick(View view) {
        ObservableValue<Song> songState = ((MainTabbedActivity) fragment.getActivity()).getLifecycleHelper().getSongState();
        // The current song is passed as it is, so it can be null when the song state holds no
        // value.
        TonesHubHelper.openSongPage(fragment.getActivity(),
                TonesHubHelper.TonesHubCampaign.SIDENAV, songState.getValue());
        // The event carries the fragment's screen name, no label and a value of 0.
        analytics.trackEvent(fragment.getScreenName(), "Get Ringtone", null, 0L);
        fragment.closeSideMenu();
    }
}
