/*
 * List adapter for the play queue. positions holds one track id per row, and trackCache maps track
 * ids to loaded track details. A batch loader task is started over the whole id range whenever the
 * ids change. Rows whose track is not cached yet show placeholder text, so rows can be drawn
 * before loading ends. setPositions replaces the ids, restarts loading and refreshes the list, and
 * clear cancels the loader and empties the cache. The selected row shows a visible icon and a
 * themed background.
 */
package com.pelvazo.lyricplayer.android.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvazo.common.adapter.FastScrollAdapter;
import com.pelvazo.common.media.MediaStoreUtils;
import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.library.DragDropListener;

import java.util.Hashtable;

public final class PlayQueueAdapter extends FastScrollAdapter {
	
	/**
	 * Track ids in queue order; null means an empty list. A row position indexes this array, and
	 * its values are the keys of trackCache.
	 */
	private int[] positions = null;
	private int selectedPosition = -1;
	/**
	 * Keyed by track id, not by row. An id with no entry makes getItem return null and getView
	 * show placeholders.
	 */
	final Hashtable<Integer, TrackItem> trackCache = new Hashtable<Integer, TrackItem>();

	DragDropListener clickListener = null;
    SongBatchLoaderTask loader = null;
	
	private final LayoutInflater inflater;
	
	private int loadStart = -1;
	private int loadEnd = -1;
	
	private int selectedBackground;

    public PlayQueueAdapter(Context context, int[] positions,
                            DragDropListener clickListener, LayoutInflater inflater) {
		super(context);
        this.positions = positions;
		this.inflater = inflater;
		this.clickListener = clickListener;
		
		// Resolves the theme's selected-row background, falling back to the default drawable when
		// the theme lacks the attribute; the TypedArray must be recycled after reading.
		TypedArray a = context.obtainStyledAttributes(
				new int[] {R.attr.bg_lyric_selected});
		selectedBackground = a.getResourceId(0, R.drawable.default_bg_lyric_selected);
		a.recycle();
		
		// Loading starts here, so the cache begins filling before the first row is drawn.
		reload();
	}
	
	public final void clear() {
		cancelLoader();
		trackCache.clear();
	}
	
	public final void setPositions(int[] newPositions) {
		positions = newPositions;
		reload();
		notifyDataSetChanged();
	}

	@Override
	protected final String getFastScrollStopPrefixes() {
		return getContext().getString(R.string.fastscroll_stop_prefixes);
	}
	
	@Override
	public final char getFastScrollLabel(int position) {
		return (0);
	}
	
	@Override
	public final int getCount() {
		return (positions != null) ? positions.length : 0;
	}

	@Override
	public final Object getItem(int position) {
		return trackCache.get(positions[position]);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are row positions, not track ids, so a track queued twice still gets two distinct
		// ids.
		return position;
	}

	@Override
	public final View getView(int position, View v, ViewGroup parent) {
        AlbumViewHolder holder;
        if (v == null) {
            v = inflater.inflate(R.layout.my_music_list_item_play_queue, parent, false);
            holder = new AlbumViewHolder();
            holder.primaryText = (TextView) v.findViewById(R.id.text1);
            holder.secondaryText = (TextView) v.findViewById(R.id.text2);
            holder.artwork = (ImageView) v.findViewById(R.id.img_playing);
            holder.menuButton = (ImageView) v.findViewById(R.id.extra_btn);
            v.setTag(holder);
        } else {
            holder = (AlbumViewHolder) v.getTag();
        }

        // Text
        int trackId = positions[position];
        // A cache miss means this track's details are not loaded yet, so the row shows ellipses
        // instead of a title and artist.
        TrackItem track = trackCache.get(trackId);
        if (track != null) {
            // Names that fail the known-artist check are replaced with localized unknown strings.
            String trackName = MediaStoreUtils.isKnownArtist(track.title)
                    ? track.title : getContext().getString(R.string.unknown_track);
            holder.primaryText.setText(trackName);

            String artistName = MediaStoreUtils.isKnownArtist(track.artist)
                    ? track.artist : getContext().getString(R.string.unknown_artist);
            holder.secondaryText.setText(artistName);
        } else {
            holder.primaryText.setText("...");
            holder.secondaryText.setText("...");
        }

        // Style, based on selection
        holder.artwork.setVisibility(position == selectedPosition
                ? View.VISIBLE
                : View.INVISIBLE);
        // Unselected rows reset the background to 0 because the view may be recycled from a row
        // that was selected.
        if (position == selectedPosition) {
            holder.artwork.setVisibility(View.VISIBLE);
            v.setBackgroundResource(selectedBackground);
        } else {
            holder.artwork.setVisibility(View.INVISIBLE);
            v.setBackgroundResource(0);
        }

        // Listeners
        ViewUtils.setOnClickListener(holder.menuButton,
                new ItemClickListener(this, trackId, position));

        return v;
	}
	
	/**
	 * Refreshes only on a real change; -1 means no row is selected.
	 */
	public final void setSelectedPosition(int position) {
		if (selectedPosition != position) {
			selectedPosition = position;
			notifyDataSetChanged();
		}
	}
	
	public final int getSelectedPosition() {
		return selectedPosition;
	}

	/**
	 * Cancels any running load, then hands a new task the full range from 0 to getCount() of the
	 * current ids. The bounds go back to -1 once the task has them. With null ids, no task starts.
	 */
	private void reload() {
		loadStart = 0;
		loadEnd = getCount();
		cancelLoader();
		if (positions != null) {
            loader = new SongBatchLoaderTask(getContext().getApplicationContext(),
                    positions, loadStart, loadEnd, new SongBatchListenerAdapter(this));
			loader.execute(new Void[0]);
			loadStart = -1;
			loadEnd = -1;
		}
	}

	/**
	 * Clears the task's listener before cancelling it, then drops the reference so reload can
	 * start a fresh task.
	 */
	void cancelLoader() {
		if (loader != null) {
			loader.listener = null;
			loader.cancel();
			loader = null;
		}
	}

}
