/*
 * List fragment that shows past song-identification results. onActivityCreated builds two action
 * menus and copies every row of SongIdHistoryDb into StandardListItemInfo entries: title under
 * android.R.id.title, artist under text1 and a relative time under text2. It then wires
 * AlbumArtHistoryAdapter, HistoryMenuProvider and HistoryContextMenuListener. Those helpers read
 * historyItems and the menu lists by row position, so the shared package-private fields must be
 * filled first. Tapping a row looks up a local media-store song by title and artist, plays it if
 * found and otherwise opens a preview.
 */
package com.pelvazo.lyricplayer.android.connected;

import android.database.Cursor;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvazo.common.ItemInfo;
import com.pelvazo.common.media.MediaStoreQueries;
import com.pelvazo.common.model.Song;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.adapters.ListItemAdapter;
import com.pelvazo.lyricplayer.android.common.db.SongIdHistoryDb;
import com.pelvazo.lyricplayer.android.common.activity.AbsListFragment;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics.TwAnalyticScreen;
import com.pelvazo.lyricplayer.android.listeners.ListenersTool;
import com.pelvazo.lyricplayer.android.views.listitems.model.ExtrasProvider;
import com.pelvazo.lyricplayer.android.views.listitems.model.StandardListItemInfo;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.StringResources;

import java.util.ArrayList;

/**
 * Screen containing the Song ID history
 */
public class SongIdHistoryActivity extends AbsListFragment {

	/**
	 * Row order equals adapter position, and every entry is a StandardListItemInfo; the helper
	 * classes cast on that basis.
	 */
	ArrayList<ExtrasProvider> historyItems;

	private ListItemAdapter adapter;

	/**
	 * Menu for rows matching a song on the device, so it includes the actions that need a local
	 * song id.
	 */
	ArrayList<ItemInfo> fullMenuItems;

	/**
	 * Menu for rows with no local match; it leaves out play, playlist and ringtone, which need a
	 * song id.
	 */
	ArrayList<ItemInfo> previewMenuItems;

	
	@Override
	public final String getTitle(boolean shortForm) {
		return getString(StringResources.history);
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(Layouts.list_activity, container, false);
		// Text shown by the list's empty view when there is no history.
		TextView emtpyViewText = (TextView)v.findViewById(android.R.id.empty);
		emtpyViewText.setText(getString(StringResources.songid_no_history));        
        
        return v;
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		fullMenuItems = new ArrayList<ItemInfo>();
		
		fullMenuItems.add(new ItemInfo(getActivity(), StringResources.find_lyrics));
		fullMenuItems.add(new ItemInfo(getActivity(), StringResources.play));
		fullMenuItems.add(new ItemInfo(getActivity(), StringResources.add_to_playlist));
		fullMenuItems.add(new ItemInfo(getActivity(), StringResources.set_as_ringtone));
        fullMenuItems.add(new ItemInfo(getActivity(), StringResources.set_art_as));
		
		previewMenuItems = new ArrayList<ItemInfo>();
		
		previewMenuItems.add(new ItemInfo(getActivity(), StringResources.find_lyrics));
		previewMenuItems.add(new ItemInfo(getActivity(), StringResources.preview));
        previewMenuItems.add(new ItemInfo(getActivity(), StringResources.set_art_as));
		
		
		// Columns are read by index: 1 is title, 2 is artist and 4 is a millisecond timestamp.
		// Changing the query's column order breaks these reads.
		Cursor history = SongIdHistoryDb.queryAllSongs(getActivity());
		
		historyItems = new ArrayList<ExtrasProvider>();
		
		// Loop over all the songs
		history.moveToFirst();
		// For an empty cursor moveToFirst fails and isAfterLast is already true, so the list stays
		// empty and the empty view shows.
		while ( !history.isAfterLast() ) {

			StandardListItemInfo info = new StandardListItemInfo();
			SparseArray<String> values = new SparseArray<String>();
			values.put(android.R.id.title, history.getString(1));
			values.put(android.R.id.text1, history.getString(2));
			long modifiedDate = history.getLong(4);
			// A zero or negative timestamp leaves text2 unset, so the row shows no time.
			if ( modifiedDate > 0 ) {
				// The time is shown relative to now, in whole minutes, in abbreviated form (for
				// example, minutes ago rather than a full date).
				CharSequence relTime = DateUtils.getRelativeTimeSpanString(modifiedDate, 
						System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);
				values.put(android.R.id.text2, relTime.toString());
			}
			info.setValues(values);
			historyItems.add(info);
			
			history.moveToNext();
		}

		// Closed only after every value has been copied into plain strings, so the list no longer
		// depends on the cursor.
		history.close();


		// The adapter gets the same historyItems list that the helpers index through this
		// fragment, which keeps positions in step.
		adapter = new AlbumArtHistoryAdapter(this, getActivity(), historyItems);
		adapter.setLayoutResId(Layouts.standard_list_item_albumart_dark);
		adapter.setSongProvider(new HistoryMenuProvider(this));
		adapter.setItemActionListener(new HistoryContextMenuListener(this));

		setListAdapter(adapter);

	}


	@Override
	public final void onListItemClick(ListView l, View v, int position, long id) {
		
		// The row's data comes from the clicked view's tag rather than from historyItems.
		StandardListItemInfo info = (StandardListItemInfo)v.getTag();

		Song song = new Song();
		song.title = info.getValues().get(android.R.id.title);
		song.artist = info.getValues().get(android.R.id.text1);
		resolveSongId(song);
		
		// A positive id means resolveSongId found a local match.
		if ( song.songId > 0 ) {
			// start playing it
			((MainTabbedActivity)getActivity()).createPlayerController().playSongs(new int[]{song.songId}, 0);
		} else {
			// load preview
			ListenersTool.showSong((MainTabbedActivity)getActivity(), song);
		}
	}
	
	/**
	 * Sets songId from column 0 of the first media-store row matching title and artist. With a
	 * null or empty cursor songId is left as it was. The cursor is closed in both cases.
	 */
	void resolveSongId(Song song) {
		Cursor c = MediaStoreQueries.queryMatchingSongIds(getActivity(), song.title, song.artist);
		if ( null != c ) {
			if ( c.getCount() > 0 ) {
				c.moveToFirst();
				song.songId = c.getInt(0);
			} 
			c.close();
		}		
	}

	@Override
	public final TwAnalyticScreen getAnalyticsScreen() {
		return TwAnalyticScreen.SONG_ID_HISTORY;
	}


}
