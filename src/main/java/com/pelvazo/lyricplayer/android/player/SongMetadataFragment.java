/*
 * Shows the album art, title and artist of the song held in the host's song state. It redraws when
 * its layout is built, when it resumes, and whenever the host notifies its fragment listeners.
 * That happens through a listener registered in onResume and removed in onPause.
 */
package com.pelvazo.lyricplayer.android.player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvazo.common.model.Song;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.activity.AbsFragment;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.fragments.EventCallback;
import com.pelvazo.lyricplayer.android.views.AlbumArtView;
import com.pelvazo.lyricplayer.resources.Layouts;

/**
 * Album art, title and artist of the playing song; refreshed whenever the host tells its
 * fragments that the player changed.
 */
public class SongMetadataFragment extends AbsFragment {

	/**
	 * Kept in a field so that onPause removes the same instance that onResume added.
	 */
	private final EventCallback refreshListener = new SongMetadataRefreshListener(this);

	@Override
	protected View createRotatedView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(Layouts.music_player_meta, container, false);
	}

	@Override
	protected void onLayoutReady(Bundle savedInstanceState, boolean firstInflation) {
		super.onLayoutReady(savedInstanceState, firstInflation);
		refreshMetadata();
	}

	@Override
	public void onResume() {
		super.onResume();
		((MainTabbedActivity) getActivity()).addFragmentListener(refreshListener);
		// Notifications are not received while paused, so the view is brought up to date on each
		// resume.
		refreshMetadata();
	}

	@Override
	public void onPause() {
		((MainTabbedActivity) getActivity()).removeFragmentListener(refreshListener);
		super.onPause();
	}

	final void refreshMetadata() {
		// Listener calls may arrive with no view or activity; they are ignored.
		if (getView() == null || getActivity() == null) {
			return;
		}
		Song song = ((MainTabbedActivity) getActivity()).getLifecycleHelper().getSongState().getValue();
		TextView title = (TextView) findView(R.id.song_title);
		TextView artist = (TextView) findView(R.id.song_artist);
		AlbumArtView art = (AlbumArtView) findView(R.id.art);
		// With no song in the state, both texts are cleared and the art view is handed null.
		if (title != null) title.setText(song != null ? song.title : null);
		if (artist != null) artist.setText(song != null ? song.artist : null);
		if (art != null) art.setSong(song);
	}

	@Override
	public final String getTitle(boolean shortTitle) {
		return null;
	}

	@Override
	public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
		return null;
	}
}
