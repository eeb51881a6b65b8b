/*
 * Lists songs for an album, an artist, a playlist or the whole library, as selected by the
 * artist_id, album_id and playlist_id arguments. onArgumentsReady reads these, filling in the
 * album and artist names from the media store when only an album id arrives. onCreateLoader and
 * createAdapter hand the ids to SongsCursorLoader and TrackCursorAdapter, and onSaveInstanceState
 * writes them back under the same keys. Each time swapCursor receives new data it refreshes a
 * header above the list: album name, artist and song count for album lists, hidden otherwise.
 * Tapping a song plays the adapter's song list from that row, while the shuffle header and shuffle
 * menu item call playSelection with the current ids.
 */
package com.pelvazo.lyricplayer.android.library;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvazo.common.AndroidUtils;
import com.pelvazo.common.media.MediaStoreQueries;
import com.pelvazo.common.media.MediaStoreUtils;
import com.pelvazo.common.media.StatsData;
import com.pelvazo.common.model.Song;
import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.adapters.TrackCursorAdapter;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.views.AlbumArtView;
import com.pelvazo.lyricplayer.resources.Drawable2;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.MenuIds;
import com.pelvazo.lyricplayer.resources.StringCountIds;
import com.pelvazo.lyricplayer.resources.StringResources;

public abstract class AbsSongsListActivity extends ContextListActivityCursorLoader {
	
	private int artistId = 0;
	private int albumId = 0;
	private String artistName;
	private String albumName;
	/**
	 * Found in onActivityCreated. swapCursor fills it and shows or hides it on each new cursor.
	 */
	private View headerView = null;
	/**
	 * Passed to every TrackCursorAdapter built by createAdapter.
	 */
	private DragDropListener adapterListener = new SongsItemDropListener(this);
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(Layouts.my_music_list, container,false);
	}

	public void onActivityCreated(Bundle savedInstanceState)
	{
		headerView = getView().findViewById(IdRes.header);
		if (((MainTabbedActivity)getActivity()).isFeatureEnabled()) {
			// When isFeatureEnabled is true, the album cover in the header is fixed to a 300dp
			// square, converted to pixels for the current screen density.
			headerView.findViewById(IdRes.albumcover).getLayoutParams().height= AndroidUtils.dpToPx(getActivity().getApplicationContext(), 300);
			headerView.findViewById(IdRes.albumcover).getLayoutParams().width= AndroidUtils.dpToPx(getActivity().getApplicationContext(), 300);
		}
		setColumn(3);
		StatsData stats = ((MainTabbedActivity)getActivity()).getCacheManager().getStatsManager().getStats();
		// The empty-view text is chosen in this order: missing storage, then an empty playlist
		// when a playlist id is set, then no songs at all. If none of these applies, the empty
		// view is hidden.
		if (!AndroidUtils.isExternalStorageAvailable(false)) {
			((TextView)getView().findViewById(android.R.id.empty)).setText(StringResources.no_sdcard_found);
		} else if (this.getPlaylistId()>0) {
			((TextView)getView().findViewById(android.R.id.empty)).setText(StringResources.no_music_found_on_playlist);
		} else if (stats==null || stats.getSongCount()==0) {
			((TextView)getView().findViewById(android.R.id.empty)).setText(StringResources.no_music_found_on_sd);
		} else {
			getView().findViewById(android.R.id.empty).setVisibility(View.GONE);
		}
		super.onActivityCreated(savedInstanceState);
	}
	
	
	
	
	@Override
	protected final void onArgumentsReady(Bundle arguments) {
		super.onArgumentsReady(arguments);
		// Missing keys default to 0, which the getters document as unknown or all.
		artistId = arguments.getInt("artist_id", 0);
		albumId = arguments.getInt("album_id", 0);
		artistName = arguments.getString("artist");
		albumName = arguments.getString("album");
		this.setPlaylistId(arguments.getInt("playlist_id", 0));
		// Names are looked up only when an album id is given without a name. Values come from the
		// first row of the album query, and the cursor is closed in finally even if reading a
		// column throws.
		if (albumId > 0 && albumName == null) {
			Cursor cursor = MediaStoreQueries.queryAlbumsFiltered(getActivity().getApplicationContext(), 0, null, albumId);
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						albumName = cursor.getString(cursor.getColumnIndex("album"));
						// getColumnIndexOrThrow throws IllegalArgumentException if the query has
						// no artist column.
						artistName = cursor.getString(cursor.getColumnIndexOrThrow("artist"));
					}
				} finally {
					cursor.close();
				}
			}
		}
	}

	@Override
	public final void setListAdapter(ListAdapter adapter) {
		if (!isGridMode()) {
			ListView lv = getListView();
			// The existing header is checked by id, so repeated setListAdapter calls do not stack
			// extra shuffle headers.
			if (lv.findViewById(IdRes.listview_songs_shuffle)==null) {
				View shuffleHeader = getLayoutInflater(null).inflate(Layouts.songlistheader, null);
				shuffleHeader.setId(IdRes.listview_songs_shuffle);
				((ImageView)shuffleHeader.findViewById(IdRes.icon)).setImageResource(Drawable2.icon_list_shuffle);
				((TextView)shuffleHeader.findViewById(IdRes.text1)).setText(getString(StringResources.shuffle_all_songs));
				shuffleHeader.findViewById(IdRes.strip).setVisibility(View.VISIBLE);
				lv.addHeaderView(shuffleHeader);
			}
		}
		super.setListAdapter(adapter);
	}

	@Override
	public final void onItemChosen(final int position, final long id) {
		if (position>=getHeaderCount()) {
			int realPosition = position-getHeaderCount();
			// Playback uses the adapter's song list with the header-adjusted index. For example,
			// with one header, tapped position 3 plays song index 2.
			TrackCursorAdapter adapter = (TrackCursorAdapter)getListAdapter();
			if (adapter != null && adapter.getSongList()!=null) {
				getPlaylistId();
				((MainTabbedActivity)getActivity()).createPlayerController().playFromList(adapter.getSongList(), realPosition);
			    
			}
		}
		else {
			// The shuffle header reports id -1 and shuffles with all three ids, so a playlist or
			// album list shuffles only its own songs.
			if (id==-1) {
				playSelection(artistId, albumId, getPlaylistId());
			}
		}
	}

	@Override
	protected final android.support.v4.widget.CursorAdapter createAdapter(Cursor cursor) {
		TrackCursorAdapter ret = new TrackCursorAdapter(getActivity(), albumId, artistId,
				getPlaylistId(),
				adapterListener, getLayoutInflater(null), cursor);
		return ret;
	}
	
    @Override
    public final void swapCursor (Cursor cursor)
    {
    	// The base class swaps the cursor first, and the header below is then rebuilt for the new
    	// data.
    	super.swapCursor(cursor);
    	if (AndroidUtils.isExternalStorageAvailable(false)) {
    		String numberofsongs = "";
    		Song song = new Song();
    		String album ="";
    		String artist = "";
        	int count = 0;
        	TrackCursorAdapter adapter = (TrackCursorAdapter)getListAdapter();
        	if (adapter != null) {
        		// Uses the adapter's row count when an adapter exists; otherwise it runs a count
        		// query against the media store for the same ids.
        		count = adapter.getCount();
        	}else {
        		count = MediaStoreQueries.countSongs(getActivity().getApplicationContext(), albumId, artistId, getPlaylistId());
        	}

			// Picks the plural form of the song-count string for count, passing count again as the
			// format argument.
			numberofsongs = getResources().getQuantityString(StringCountIds.N_songs, count, count);

            // The Song object receives the raw stored album and artist before they are replaced by
            // localized unknown labels, so the cover view and ringtone listener see the stored
            // values.
            if (albumId > 0) {
            	album = MediaStoreQueries.getAlbumName(getActivity().getApplicationContext(),
            			albumId);
                song.album = album;
                song.albumId = albumId;
            	// Album names are tested with the same isKnownArtist check used for artists.
            	if (!MediaStoreUtils.isKnownArtist(album)) {
            		album = getString(StringResources.unknown_album);
            	} 
            	
            	artist = MediaStoreQueries.getAlbumArtist(getActivity().getApplicationContext(),
            			albumId);
            	song.artist = artist;
            	if (!MediaStoreUtils.isKnownArtist(artist)) {
            		artist = getString(StringResources.unknown_artist);
            	} 
            	

            }

            // -542546 is the id of the recently added songs playlist
            if (this.getPlaylistId() > 0 || this.getPlaylistId()==-542546) {
            	if (this.getPlaylistId()==-542546) {
            		getString(StringResources.recently_added_songs);
            	}
            	else {
            		MediaStoreQueries.getPlaylistName(getActivity().getApplicationContext(), this.getPlaylistId());
            	}
            }

    		// The header is shown only for album lists; lists of artists, playlists and all songs
    		// hide it.
    		if (this.albumId > 0 ) {
    			PelvaZoAnalytics analytics = getAnalytics();
    			((MainTabbedActivity)getActivity()).getApplication();
    			// The ringtone action receives the Song built above and is attached to the
    			// header's ringtones view.
    			RingtoneClickListener ringtonelisterner = new RingtoneClickListener(this,
    					song, 
    					analytics);
    			View headerView = this.headerView;
    			  AlbumArtView albumart = (AlbumArtView)headerView.findViewById(IdRes.albumcover);
                  TextView text1 = (TextView)headerView.findViewById(IdRes.text1);
                  TextView text2 = (TextView)headerView.findViewById(IdRes.text2);
                  TextView text3 = (TextView)headerView.findViewById(IdRes.text3);
                  TextView text4 = (TextView)headerView.findViewById(IdRes.textTitle);
                  
                  ViewUtils.setClickListener(headerView.findViewById(IdRes.ringtones), ringtonelisterner);
                  
                  albumart.setSong(song);
                  text4.setText(null);
                  text1.setText(album);
                  text2.setText(artist);
                  text3.setText(numberofsongs);
                  albumart.setVisibility(View.VISIBLE);
                  text4.setVisibility(TextUtils.isEmpty(null) ? View.GONE : View.VISIBLE);
                  // Each header line is hidden when its text is empty, so an empty album name or
                  // artist leaves no blank row.
                  text1.setVisibility(TextUtils.isEmpty(album) ? View.GONE : View.VISIBLE);
                  text2.setVisibility(TextUtils.isEmpty(artist) ? View.GONE : View.VISIBLE);
                  text3.setVisibility(TextUtils.isEmpty(numberofsongs) ? View.GONE : View.VISIBLE);
    			headerView.setVisibility(View.VISIBLE);
    		}
        	else {
    			headerView.setVisibility(View.GONE);
        	}
    	}
    	else {
			// Without external storage the header is always hidden.
			headerView.setVisibility(View.GONE);

    	}
    }
    
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Written under the same keys that onArgumentsReady reads, so a recreated fragment
		// restores the same album, artist and playlist.
		outState.putInt("album_id", albumId);
		outState.putInt("artist_id", artistId);
		outState.putInt("playlist_id", this.getPlaylistId());
		outState.putString("artist", artistName);
		outState.putString("album", albumName);
	}
	
	protected final void onRowSelected(final int position) {
		super.onRowSelected(position);
		TrackCursorAdapter adapter = (TrackCursorAdapter)getListAdapter();
		// The adapter's filter text is passed on so that playback follows the same filtered list
		// the user sees.
		String filter = adapter.getFilterText();
		((MainTabbedActivity)getActivity()).createPlayerController().playFromContext(artistId, albumId, this.getPlaylistId(),
				false, filter, -1, position);
	}
	
	
	
	/**
	 *  
	 * @return artists id for this list's artist, 0 means unknown/all
	 */
	protected final int getArtistId() {
		return artistId;
	}

	/**
	 *  
	 * @return  the album id, 0 means unknown/all
	 */
	protected final int getAlbumId() {
		return albumId;
	}

	@Override
	public final String getTitle(boolean shuffleStatus) {
		// Title precedence is the album name, then the artist name, then the generic songs string;
		// empty strings count as missing.
		if (TextUtils.isEmpty(albumName)) {
			if (TextUtils.isEmpty(artistName)) {
				return getString(StringResources.songs);
			}
			else {
				return artistName;
			}
		}
		else {
			return albumName;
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
		boolean hidden = isGridMode();
		// The shuffle menu item is shown only in grid mode, because the shuffle header row is
		// added only in list mode.
		menu.findItem(IdRes.menu_shuffle_all).setVisible(hidden);
	}

	@Override
	public final boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		boolean res = false;
		switch(item.getItemId()) {
		case IdRes.menu_shuffle_all:
			// Unlike the albums list, this call includes albumId, so an album list shuffles just
			// that album.
			playSelection(artistId, albumId, getPlaylistId());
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
		// The loader receives playlist, album and artist ids; zeros widen the query to all songs.
		return new SongsCursorLoader(getActivity(),
				this.getPlaylistId(), albumId, artistId);
	} 


}
