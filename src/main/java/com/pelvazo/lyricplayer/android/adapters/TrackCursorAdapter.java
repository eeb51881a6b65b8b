package com.pelvazo.lyricplayer.android.adapters;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Audio.Media;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvazo.common.adapter.AbsCursorAdapter;
import com.pelvazo.common.media.MediaStoreUtils;
import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.library.DragDropListener;

/**
 * Cursor adapter listing tracks (title and artist) with a menu button per row. Filtering re-queries the tracks of the
 * configured source.
 */

public final class TrackCursorAdapter extends AbsCursorAdapter {
	private final LayoutInflater inflater;
	/**
	 * Source type, id and kind are passed to the track query whenever the list is filtered.
	 */
	int sourceType;
	int sourceId;
	int sourceKind;
	private String filterText;

	DragDropListener menuListener;

	public TrackCursorAdapter(Context context, int type, int id, int showKind, DragDropListener menuListener, LayoutInflater inflater, Cursor cur)
	{
		super(context, cur, "title");

		this.inflater = inflater;
		sourceType = 0;
		sourceId = 0;
		sourceKind = 0;
		filterText = null;
		this.menuListener = null;

		sourceType = type;
		sourceId = id;
		sourceKind = showKind;
		this.menuListener = menuListener;

		setFilterQueryProvider(new TrackFilterQueryProvider(this, context)); // Could use an anonymous class as well.
	}

	public final void setFilterText(String text) {
		filterText = text;
	}

	public final String getFilterText() {
		return filterText;
	}

	/**
	 * Ids of the listed songs in list order, or null without a cursor.
	 */
	public final int[] getSongList() {
		Cursor cursor = getCursor();
		if (cursor == null) {
			return null;
		}
		int[] ids = new int[cursor.getCount()];
		int idColumn = cursor.getColumnIndex(Media._ID);
		for (int i = 0; i < ids.length && cursor.moveToPosition(i); i++) {
			ids[i] = cursor.getInt(idColumn);
		}
		return ids;
	}

	/**
	 * Returns the fast-scroll stop prefixes.
	 */
	@Override
	protected final String getStopPrefixes() {
		return getContext().getString(R.string.fastscroll_stop_prefixes);
	}

	/**
	 * Bind view.
	 */
	@Override
	public final void bindView(View view, Context context, Cursor cursor)
	{
		int pos;
		TextView line1 = (TextView) view.findViewById(R.id.text1);
		TextView line2 = (TextView) view.findViewById(R.id.text2);
		ImageView menuBtn;
		String artist;
		
		String title = cursor.getString(cursor.getColumnIndex(Media.TITLE));
		String artistStr = cursor.getString(cursor.getColumnIndex(Media.ARTIST));
		

		// A title that fails isKnownArtist is replaced by the unknown-track string.
		line1.setText(!MediaStoreUtils.isKnownArtist(title) ? context.getString(R.string.unknown_track) : title);
		
		if(line2 != null) {
			// the line2 view may be missing from the layout.
			artist = !MediaStoreUtils.isKnownArtist(artistStr) ? context.getString(R.string.unknown_artist) : artistStr;
	    line2.setText(artist);
		}

		menuBtn = (ImageView) view.findViewById(R.id.extra_btn);
		
		int songId = -1;
		try {
			songId = cursor.getInt(cursor.getColumnIndex(Media._ID));
		} catch(Exception e) {
			// The cursor may have no _id column; keep -1.
		}
		
		pos = cursor.getPosition();
		View.OnClickListener clickListener = new TrackMenuClickListener(this, songId, pos);
		ViewUtils.setClickListener(menuBtn, clickListener);
		// INVISIBLE rather than GONE keeps the button's space, so rows line up with or without a
		// listener. The click listener stays attached even when the button is hidden.
		menuBtn.setVisibility(menuListener != null ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * New view.
	 * 
	 * @see android.widget.CursorAdapter#newView(android.content.Context, android.database.Cursor, android.view.ViewGroup)
	 */
	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent)
	{
		return inflater.inflate(R.layout.my_music_list_item_2_lite, parent, false);
	}
}
