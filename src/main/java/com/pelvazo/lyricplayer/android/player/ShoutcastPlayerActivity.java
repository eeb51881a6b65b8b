/*
 * Player screen for streamed SHOUTCAST playback, showing lyrics in a view that is not syncable. A
 * time offset, lyricTimeOffset, is added to each progress update while a status exists and reset
 * to zero when the song changes. The offset and lineSelected are saved across instance state, and
 * lineSelected restores the line-selected scroll mode when the layout is rebuilt. The lyric click
 * listener built in onLayoutReady receives this activity. Stopped status is stored without the
 * superclass handling, and song errors are reported on the UI thread.
 */
package com.pelvazo.lyricplayer.android.player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.pelvazo.common.media.MPDStatus;
import com.pelvazo.common.model.Song;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.views.ShoutcastAnimatedLyricView;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.StringResources;

public class ShoutcastPlayerActivity extends AbsPlayerActivity {

    ShoutcastAnimatedLyricView shoutcastLyricView;
    /**
     * Volatile, so a write from one thread is seen by a thread calling onTimeChanged.
     */
    volatile long lyricTimeOffset;
    boolean lineSelected = false;

    public ShoutcastPlayerActivity() {
        super();

        // Set in the constructor so the mode is known before any lifecycle callback runs.
        mode = MPDStatus.MODE.SHOUTCAST;
    }

    // ==== Lifecycle Methods

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("selected_lyric_pos")) {
                // Checking each key keeps the defaults, false and 0, when a value was never saved.
                // The key names must match onSaveInstanceState.
                lineSelected = savedInstanceState.getBoolean("selected_lyric_pos");
            }

            if (savedInstanceState.containsKey("lyric_time_offset")) {
                lyricTimeOffset = savedInstanceState.getLong("lyric_time_offset");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("selected_lyric_pos", lineSelected);
        outState.putLong("lyric_time_offset", lyricTimeOffset);
    }

    @Override
    protected final View createRotatedView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(Layouts.player_module_lyrics_art_shoutcast, container, false);
    }

    // ==== View Events

    @Override
    protected final void onLayoutReady(Bundle savedInstanceState, boolean firstView) {
        super.onLayoutReady(savedInstanceState, firstView);

        shoutcastLyricView = (ShoutcastAnimatedLyricView) getView().findViewById(IdRes.lyrics);

        shoutcastLyricView.setSyncable(false);

        shoutcastLyricView.setLyricClickListener(new ShoutcastLyricTimingListener(this));

        // The line-selected mode is restored only when it was active; otherwise the view keeps its
        // own default.
        if (lineSelected) {
            shoutcastLyricView.setScrollMode(ShoutcastAnimatedLyricView.ScrollMode.LINE_SELECTED);
        }
    }

    // ==== Playback State

    @Override
    protected final void deleteSong(Song song) {
    }

    @Override
    public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
        return PelvaZoAnalytics.TwAnalyticScreen.NOW_PLAYING_STREAMING;
    }

    @Override
    public final void onSongChanged(Song song, boolean changed) {
        // Only a real song change resets the offset; a report of the same song keeps it.
        if (changed) {
            // Reset offset
            lyricTimeOffset = 0;
        }

        super.onSongChanged(song, changed);
    }

    @Override
    public final void onTimeChanged(long progress) {
        if (getStatus() != null) {
            // Example: progress 60 with an offset of 5 passes 65 on; without a status the raw
            // progress passes through.
            progress += lyricTimeOffset;
        }

        super.onTimeChanged(progress);
    }

    @Override
    protected final void handleStatusChange(MPDStatus status) {
        switch (status.status) {
            case STOPPED:
                // A stopped status is only stored and does not reach the superclass handling.
                setStatus(status);
                break;
            case PLAYLIST_FINISHED:
                // Shows a short communications error toast, then falls through to the default
                // handling.
                Toast.makeText(getActivity(), StringResources.communications_error, Toast.LENGTH_SHORT).show();
            default:
                super.handleStatusChange(status);
                break;
        }
    }

    @Override
    protected final void handleSongError(Song currentSong) {
        // runOnUiThread runs the task at once on the UI thread, or posts it there from any other
        // thread.
        getActivity().runOnUiThread(new CommunicationsErrorRunnable(this));
    }

}
