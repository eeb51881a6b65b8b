/*
 * Shows every artist as a list or grid and is the entry point into albums and songs.
 * ArtistCursorLoader supplies the rows and ArtistCursorAdapter renders them, with grid mode taken
 * from isFeatureEnabled. onItemChosen opens an artist's single album directly when the album query
 * returns one, and otherwise opens an AlbumsListActivity for that artist. Header rows, which
 * report id -1, start shuffle-all, open all songs, or open playlists.
 */
package com.pelvazo.lyricplayer.android.library;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.pelvazo.common.media.MediaStoreQueries;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.adapters.ArtistCursorAdapter;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.resources.Drawable2;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.MenuIds;
import com.pelvazo.lyricplayer.resources.StringResources;

public class ArtistsListActivity extends ContextListActivityCursorLoader {
	
	/**
	 * Handed to each ArtistCursorAdapter that createAdapter builds.
	 */
	private DragDropListener adapterListener = new ArtistsItemDropListener(this);

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		boolean newScreen = ((MainTabbedActivity)getActivity()).isFeatureEnabled();
		return newScreen ? createWrappedView(inflater) :
			inflater.inflate(Layouts.my_music_list, container,false);
	}

	public void onActivityCreated(Bundle savedInstanceState)
	{
		setColumn(1);
		super.onActivityCreated(savedInstanceState);  	
	}

	
	@Override
	public final boolean isGridMode() {
		return ((MainTabbedActivity)getActivity()).isFeatureEnabled();
	}
	
	@Override
	public final String getTitle(boolean shuffleStatus) {
		return getString(StringResources.artists);
	}


	@Override
	public final void onItemChosen(final int position, final long id) {
		if (position>=getHeaderCount()) {
			int realPosition = position-getHeaderCount();
			// Reads the artist name and album count from the cursor row at the header-adjusted
			// position.
			Cursor c = (Cursor) getListAdapter().getItem(realPosition);
			String selected_artist = c.getString(c.getColumnIndex("artist"));
			int numberofalbums = c.getInt(c.getColumnIndex("number_of_albums"));
			boolean showallsongs = false;
			// For a single-album artist, the album query runs with the row id as the artist id. If
			// the query returns null or no rows, showallsongs stays false and the album list opens
			// instead.
			if (numberofalbums == 1) {
				Cursor albums = MediaStoreQueries.queryAlbumsOfArtist(
						getActivity().getApplicationContext(), (int) id, null);
				if (albums != null) {
					try {
					    if (albums.moveToFirst()) {
					        showallsongs = true;
							// Opens the songs of the artist's first album, passing both the artist
							// and the album so the songs fragment can show the album header.
							int albumId = albums.getInt(albums.getColumnIndex("_id"));
							String albumname = albums.getString(albums.getColumnIndex("album"));
							SongsListActivity fragment = new SongsListActivity();
							fragment.setArtistAndAlbum((int) id, selected_artist,
									albumId, albumname);
							getPager().attachFragment(fragment);

					    }
					} finally {
					    // The album cursor is closed in finally, including when attaching the
					    // fragment throws.
					    albums.close();
					}
				}
			}
			if (!showallsongs) {
				AlbumsListActivity fragment = new AlbumsListActivity();
				fragment.setArtist((int) id, selected_artist);
				getPager().attachFragment(fragment);
			}
		}
		else {
			if (id==-1) {
				switch(position) {
				case 0:
					// shuffle
					((MainTabbedActivity)getActivity()).createPlayerController().shuffleAll(true);
					break;
				case 1:
					// all songs
					SongsListActivity fragment = new SongsListActivity();
					getPager().attachFragment(fragment);
					break;
				case 2:
					// playlists
					if (MediaStoreQueries.hasMusic(getActivity().

							getApplicationContext())) {
						getPager().attachFragment(new PlaylistListActivity());
					}
					else {
						getPager().attachFragment(new NoPlaylistFragment());
					}
					break;
				}
			}
		}
	}

	
	protected final android.support.v4.widget.CursorAdapter createAdapter(Cursor cursor) {
		ArtistCursorAdapter adapter = new ArtistCursorAdapter(getActivity().getApplicationContext(),
				adapterListener, getLayoutInflater(null), cursor);
		// The adapter's grid setting comes from the same isGridMode test that onCreateView uses
		// for its layout choice.
		adapter.setGridMode(isGridMode());
		return adapter;
	}

	
	@Override
	public final void setListAdapter(ListAdapter adapter) {
		// In list mode only the shuffle header is added here; in grid mode no header is added and
		// shuffle is offered through the menu item.
		if (!isGridMode()) {
			View shuffleHeader = getLayoutInflater(null).inflate(Layouts.songlistheader, null);
			shuffleHeader.setId(IdRes.listview_songs_shuffle);
			((ImageView)shuffleHeader.findViewById(IdRes.icon)).setImageResource(Drawable2.icon_list_shuffle);
			((TextView)shuffleHeader.findViewById(IdRes.text1)).setText(getString(StringResources.shuffle_all_songs));
			getListView().addHeaderView(shuffleHeader);
		}
		super.setListAdapter(adapter);
	}
	
	public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
		return PelvaZoAnalytics.TwAnalyticScreen.MY_MUSIC_ARTISTS;
	}

	@Override
	public final void populateMenu(com.actionbarsherlock.view.Menu menu, com.actionbarsherlock.view.MenuInflater inflater) {
		super.populateMenu(menu, inflater);
		inflater.inflate(MenuIds.music_menu, menu);
	}
	
	@Override
	public final void prepareMenu(com.actionbarsherlock.view.Menu menu) {
		super.prepareMenu(menu);
		boolean hidden = isGridMode();
		menu.findItem(IdRes.menu_shuffle_all).setVisible(hidden);
	}

	@Override
	public android.support.v4.content.Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
		// The loader takes no ids, so it always lists all artists.
		return new ArtistCursorLoader(getActivity());
	}


}
