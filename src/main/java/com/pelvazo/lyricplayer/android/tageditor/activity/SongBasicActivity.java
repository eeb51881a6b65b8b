/*
 * Shows the basic song tag page with three autocomplete fields for song, artist and album, filled
 * from the edited SongInfo, with media-store suggestions on the artist and album fields. Each
 * field gets its own text watcher, and all three share one Enter key listener, all built with this
 * page. Nothing is set up when there is no song info.
 */
package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import com.pelvazo.common.media.MediaStoreQueries;
import com.pelvazo.lyricplayer.android.adapters.EntityAdapter;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.tageditor.common.SongInfo;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.StringResources;

public class SongBasicActivity extends AbsSongActivity {

	@Override
	public final String getTitle(boolean forList) {
		return getString(StringResources.tag_editor_basic);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		return inflater.inflate(Layouts.tag_editor_song_basic, parent, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Context context = getActivity().getApplicationContext();

		SongInfo songInfo = getSongInfo();

		if (songInfo == null) {
			return;
		}

		// The album field reads getAlbumArtist, which SongActivity loads from the ALBUM column,
		// and suggests albums matching that name.
		AutoCompleteTextView albumView = (AutoCompleteTextView) findView(IdRes.album);
		String albumName = songInfo.getAlbumArtist();
		albumView.setText(songInfo.getAlbumArtist());
		albumView.setAdapter(new EntityAdapter(context, MediaStoreQueries
				.queryAlbums(context, albumName), EntityAdapter.EntityType.ALBUM));

		AutoCompleteTextView artistView = (AutoCompleteTextView) findView(IdRes.artist);
		artistView.setLines(1);
		// The artist field reads getAlbum, loaded from the ARTIST column, and suggests matching
		// artists.
		String artistName = songInfo.getAlbum();
		artistView.setText(artistName);
		artistView.setAdapter(new EntityAdapter(context, MediaStoreQueries
				.queryArtists(context, artistName), EntityAdapter.EntityType.ARTIST));

		AutoCompleteTextView songView = (AutoCompleteTextView) findView(IdRes.song);
		songView.setLines(1);
		// The song field reads getArtist, loaded from the TITLE column, and has no suggestion
		// adapter.
		songView.setText(songInfo.getArtist());
		// Watchers are added after every setText, so the initial fill doesn't reach them as an
		// edit.
		songView.addTextChangedListener(new SongBasicFirstWatcher(this));
		artistView.addTextChangedListener(new SongBasicSecondWatcher(this));
		albumView.addTextChangedListener(new SongBasicThirdWatcher(this));

		// One listener instance handles the Enter key on all three fields.
		SongBasicEnterKeyListener songBasicEnterKeyListener = new SongBasicEnterKeyListener(this);
		songView.setOnKeyListener(songBasicEnterKeyListener);
		artistView.setOnKeyListener(songBasicEnterKeyListener);
		albumView.setOnKeyListener(songBasicEnterKeyListener);

	}

	@Override
	public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
		return PelvaZoAnalytics.TwAnalyticScreen.TAGS_BASIC;
	}
}
