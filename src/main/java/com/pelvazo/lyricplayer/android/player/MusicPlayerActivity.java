/*
 * Player screen for local music that reports the local now-playing analytics screen and routes
 * options and context menu picks by item id to onMenuItemSelected.
 */
package com.pelvazo.lyricplayer.android.player;

import android.view.MenuItem;

import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;

public class MusicPlayerActivity extends AbsPlayerActivity {

    @Override
    public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
        return PelvaZoAnalytics.TwAnalyticScreen.NOW_PLAYING_LOCAL;
    }

    @Override
    public final boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        // The options result from onMenuItemSelected is ignored and super decides the return
        // value, while the context menu returns it directly.
        onMenuItemSelected(item.getItemId());
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return onMenuItemSelected(item.getItemId());
    }
}
