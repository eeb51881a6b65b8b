package com.pelvazo.lyricplayer.android.library;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.adapters.PlaylistCursorAdapter;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.resources.Drawable2;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.StringResources;

/**
 * The playlists page: a header row for the recently added songs (playlist -542546), then the
 * device's playlists. A row opens its songs; its menu plays, queues, renames or deletes it.
 */
public class PlaylistListActivity extends ContextListActivityCursorLoader {

	final DragDropListener adapterListener = new PlaylistItemDropListener(this);

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(Layouts.my_music_list, container, false);
	}

	public void onActivityCreated(Bundle savedInstanceState)
	{
		setColumn(4);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public final String getTitle(boolean shuffleStatus) {
		return getString(StringResources.playlists);
	}

	@Override
	public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
		return PelvaZoAnalytics.TwAnalyticScreen.MY_MUSIC_PLAYLISTS;
	}

	@Override
	public final void onItemChosen(final int position, final long id) {
		// the header row carries id -1 and stands for the recently added songs
		int playlistId = (position >= getHeaderCount()) ? (int) id : -542546;
		Bundle args = new Bundle();
		args.putInt("playlist_id", playlistId);
		SongsListActivity fragment = new SongsListActivity();
		fragment.setArguments(args);
		getPager().attachFragment(fragment);
	}

	@Override
	public final void setListAdapter(ListAdapter adapter) {
		// The header is added once, before the adapter, as ListView requires on older platforms.
		if (getListView().findViewById(IdRes.listview_songs_shuffle) == null) {
			View header = getLayoutInflater(null).inflate(Layouts.songlistheader, null);
			header.setId(IdRes.listview_songs_shuffle);
			((ImageView) header.findViewById(IdRes.icon)).setImageResource(Drawable2.icon_list_songs);
			((TextView) header.findViewById(IdRes.text1)).setText(getString(StringResources.recently_added_songs));
			header.findViewById(IdRes.strip).setVisibility(View.VISIBLE);
			View menuButton = header.findViewById(R.id.extra_btn);
			menuButton.setVisibility(View.VISIBLE);
			ViewUtils.setClickListener(menuButton, new PlaylistClickListener(this));
			getListView().addHeaderView(header);
		}
		super.setListAdapter(adapter);
	}

	@Override
	protected final android.support.v4.widget.CursorAdapter createAdapter(Cursor cursor) {
		return new PlaylistCursorAdapter(getActivity(), adapterListener, getLayoutInflater(null), cursor);
	}

	@Override
	protected final void swapCursor(final Cursor c) {
		super.swapCursor(c);
		// the counts, and with them the rows' menu buttons, follow each new cursor
		((PlaylistCursorAdapter) getListAdapter()).refreshSongCounts();
	}

	@Override
	public android.support.v4.content.Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
		return new PlaylistCursorLoader(getActivity());
	}
}
