/*
 * Shows the albums in the media store, either all of them or only one artist's, as a list or grid
 * inside a MainTabbedActivity pager. onArgumentsReady reads the artist id and name. onCreateLoader
 * and createAdapter then pass them to AlbumCursorLoader and AlbumCursorAdapter, and
 * onSaveInstanceState writes them back under the same keys. In list mode, setListAdapter adds
 * header rows ahead of the adapter, and onItemChosen sends those rows to shuffle or all-songs
 * actions while album rows open a SongsListActivity. A storage receiver is live only between
 * onResume and onPause, and the fast scroll view calls onDragStart and onDragStop on this
 * fragment.
 */
package com.pelvazo.lyricplayer.android.library;

import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.pelvazo.common.AndroidUtils;
import com.pelvazo.common.StringUtils;
import com.pelvazo.common.events.ReceiverBase;
import com.pelvazo.common.media.MediaStoreQueries;
import com.pelvazo.common.media.StatsData;
import com.pelvazo.common.view.StartStopListener;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.adapters.AlbumCursorAdapter;
import com.pelvazo.common.view.FastScrollView;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Drawable2;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.MenuIds;
import com.pelvazo.lyricplayer.resources.StringResources;

public abstract class AbsAlbumsListActivity extends ContextListActivityCursorLoader
		implements StartStopListener {
	
	/**
	 * Looked up in both onActivityCreated and onLayoutReady, each time registering this fragment
	 * as its StartStopListener.
	 */
	private FastScrollView fastScrollView;
	/**
	 * Stays 0 when the arguments carry no artist. It is passed to the loader, the adapter,
	 * playSelection and the songs fragment.
	 */
	private int artistId=0;
	/**
	 * Null makes getTitle fall back to the generic albums string and makes AlbumsListActivity
	 * report the all-albums analytics screen.
	 */
	private String artistName = null;
	/**
	 * Registered in onResume and unregistered in onPause, so it only receives broadcasts while the
	 * fragment is resumed.
	 */
	private final ReceiverBase mediaReceiver  = new AlbumsActivityIntentHandler(this);
	private DragDropListener adapterListener = new AlbumsItemDropListener(this);
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Uses the same test as isGridMode, so the chosen layout and the adapter's grid setting
		// always agree.
		boolean newScreen = ((MainTabbedActivity)getActivity()).isFeatureEnabled();
		return newScreen ? createWrappedView(inflater) : inflater.inflate(Layouts.my_music_list, container,false);
	}

	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		setupFastScroll();
		// The missing-storage message is checked first and so takes priority over the
		// empty-library message. When storage is present and the stats report playlists, the
		// layout's own empty text is left as it is.
		StatsData stats = ((MainTabbedActivity)getActivity()).getCacheManager().getStatsManager().getStats();
		if (!AndroidUtils.isExternalStorageAvailable(false)) {
			((TextView)getView().findViewById(android.R.id.empty)).setText(StringResources.no_sdcard_found);
		} else if (stats==null || stats.getPlaylistCount()==0) {
			((TextView)getView().findViewById(android.R.id.empty)).setText(StringResources.no_music_found_on_sd);
		}
		setColumn(2);
	}
	
	
	@Override
	protected final void onLayoutReady(Bundle savedInstanceState, boolean firstTime) {
		super.onLayoutReady(savedInstanceState, firstTime);
		// Repeats the lookup from onActivityCreated so the listener is attached to the fast scroll
		// view present when the layout is reported ready.
		setupFastScroll();
	}

	private void setupFastScroll() {
		fastScrollView = (FastScrollView) getView().findViewById(IdRes.fast_scroll);
		fastScrollView.setListener(this);
	}
	
	@Override
	public final boolean isGridMode() {
		return ((MainTabbedActivity)getActivity()).isFeatureEnabled();
	}

	@Override
	public final String getTitle(boolean shuffleStatus) {
		return (artistName!=null)? artistName : getString(StringResources.albums);
	}

	@Override
	protected final void onArgumentsReady(Bundle arguments) {
		super.onArgumentsReady(arguments);
		// Bundle.getInt returns 0 for a missing key, so a list of all albums keeps artistId at 0.
		artistId = arguments.getInt("artist_id");
		artistName = arguments.getString("artist");
		// When only an artist id is supplied, the display name is resolved from the media store.
		if (artistName==null) {
			artistName = MediaStoreQueries.getArtistNameById(
					getActivity().getApplicationContext(), artistId);
		}

	}
	
	/**
	 * returns the artist name for this list view. This can be null if we are displaying
	 * all artists or unknown, otherwise it is the artist name associated with this
	 * list.
	 */
	protected final String getArtistName() {
		return artistName;
	}
	

	@Override
	public final void onItemChosen(final int position, final long selectedId) {
		// Rows below getHeaderCount() are header rows, so the position is shifted to index the
		// adapter. For example, with 2 headers, position 2 is adapter row 0.
		if (position>=getHeaderCount()) {
			int realPosition = position-getHeaderCount();
			Cursor cursor = (Cursor) getListAdapter().getItem(realPosition);
			Bundle args = new Bundle();
			// Playlist id 0 and the album id below make the songs fragment load a single album
			// rather than a playlist.
			args.putInt("playlist_id", 0);
			args.putInt("artist_id", artistId);
			args.putString("artist", artistName);
			// The artist written above is replaced by the row's own artist when the cursor can be
			// moved to the row. For a list of all albums, this gives each album's actual artist.
			if (cursor != null && cursor.moveToPosition(realPosition)) {
				args.putString("album", 
						cursor.getString(cursor.getColumnIndex("album")));
				args.putString("artist", 
						cursor.getString(cursor.getColumnIndex("artist")));
			}
			// The adapter's row id is the album id, narrowed to int for the bundle.
			args.putInt("album_id", (int)selectedId);
			SongsListActivity fragment = new SongsListActivity();
			fragment.setArguments(args);
			getPager().attachFragment(fragment);
		}
		else {
			// either shuffle or album all
			if (selectedId==-1){
				switch(position) {
				case 0:
					// shuffle
					playSelection(artistId, 0, getPlaylistId());
					break;
				case 1:
					// album all
					SongsListActivity fragment = new SongsListActivity();
					fragment.setArtistAndAlbum(artistId, artistName, 
							0, null);
					getPager().attachFragment(fragment);
					break;
				}
			}
		}
	}

	@Override
	protected final android.support.v4.widget.CursorAdapter createAdapter(Cursor cursor) {
		AlbumCursorAdapter adapter = new AlbumCursorAdapter(
				getActivity().getApplicationContext(),
				this.artistId, adapterListener, getLayoutInflater(null), cursor);
		adapter.setGridLayout(isGridMode());
		return adapter;
	}
	
	
	@Override
	public final void setListAdapter(ListAdapter adapter) {
		// Header rows exist only in list mode. In grid mode, shuffle is offered through the menu
		// item that prepareMenu makes visible.
		if (!isGridMode()) {
			View shuffleHeader = getLayoutInflater(null).inflate(Layouts.songlistheader, null);
			shuffleHeader.setId(IdRes.listview_songs_shuffle);
			((ImageView)shuffleHeader.findViewById(IdRes.icon)).setImageResource(Drawable2.icon_list_shuffle);
			((TextView)shuffleHeader.findViewById(IdRes.text1)).setText(getString(StringResources.shuffle_all_songs));
			getListView().addHeaderView(shuffleHeader);
			// The all-songs header is added only for an artist-specific list. Otherwise the
			// shuffle header is the only header and carries the visible strip itself.
			if (artistId>0 || StringUtils.isNotEmpty(artistName)) {
				View header = getLayoutInflater(null).inflate(Layouts.songlistheader, null);
				header.setId(IdRes.listview_albums_header);
				((ImageView)header.findViewById(IdRes.icon)).setImageResource(Drawable2.icon_list_songs);
				((TextView)header.findViewById(IdRes.text1)).setText(getString(StringResources.show_all_songs));
				header.findViewById(IdRes.strip).setVisibility(View.VISIBLE);
				getListView().addHeaderView(header);
				header.findViewById(IdRes.strip).setVisibility(View.VISIBLE);
				
			}
			else {
				shuffleHeader.findViewById(IdRes.strip).setVisibility(View.VISIBLE);
			}
			
		}
		// Headers are added before the adapter is set because older Android versions require
		// ListView header views to be added before setAdapter.
		super.setListAdapter(adapter);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Uses the same keys that onArgumentsReady reads, so a recreated fragment restores the
		// same artist.
		outState.putInt("artist_id", artistId);
		outState.putString("artist", artistName);
	}
	
	public void onPause()
	{
		mediaReceiver.unregister(getActivity());
		super.onPause();
	}

	public void onResume()
	{
		super.onResume();
		// Storage mount and removal broadcasts carry file: URIs, so the filter needs the file data
		// scheme to match them.
		IntentFilter converterFilter = new IntentFilter(Intent.ACTION_MEDIA_REMOVED);
		converterFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		converterFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		converterFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		converterFilter.addDataScheme("file");
    	mediaReceiver.register(getActivity(), converterFilter);    			
	}
	
	@Override
	public final void onDragStart ()
	{
		// Album art stays hidden from onDragStart until onDragStop. onDragStop then redraws the rows so the
		// art appears again.
		ListAdapter adapter = getListAdapter();
		// Art hiding only applies when the current adapter is an AlbumCursorAdapter.
		if (adapter!=null && adapter instanceof AlbumCursorAdapter) {
			((AlbumCursorAdapter)adapter).setArtHidden(true);
		}
	}
	
	public final void onDragStop()
	{
		ListAdapter adapter = getListAdapter();
		if (adapter!=null && adapter instanceof AlbumCursorAdapter) {
			((AlbumCursorAdapter)adapter).setArtHidden(false);
			((AlbumCursorAdapter)adapter).notifyDataSetChanged();
		}
	}
	
	@Override
	public final void populateMenu(com.actionbarsherlock.view.Menu menu, com.actionbarsherlock.view.MenuInflater inflater) {
		super.populateMenu(menu, inflater);
		inflater.inflate(MenuIds.music_menu, menu);
	}
	
	@Override
	public final void prepareMenu(com.actionbarsherlock.view.Menu menu) {
		super.prepareMenu(menu);
		// The shuffle menu item is visible only in grid mode, where there is no shuffle header
		// row.
		menu.findItem(IdRes.menu_shuffle_all).setVisible(isGridMode());

	}
	
	public final boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		boolean res = false;
		switch(item.getItemId()) {
		case IdRes.menu_shuffle_all:
			// Performs the same call as tapping the shuffle header row.
			playSelection(artistId, 0, getPlaylistId());
			res = true;
			break;
		default:
			res = super.onOptionsItemSelected(item);
			break;
		}
		return res;
	}

	@Override
	public android.support.v4.content.Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
		// The loader is keyed by the artistId that onArgumentsReady set; 0 loads all albums.
		return new AlbumCursorLoader(getActivity(), artistId);
	}


}
