/*
 * Turns artist rows from a cursor into list rows or grid cells. newView picks the layout from
 * gridMode and bindView fills it from the "artist", "number_of_albums" and "number_of_tracks"
 * columns, plus "_ID" when it can be read. Filtering goes through ArtistFilterQueryProvider, which
 * stores the constraint here before querying. The extras button of each row reports the row's id
 * and position to the DragDropListener. newView and bindView both read gridMode, so a view's
 * layout and the way it is bound match only while the flag stays unchanged.
 */
package com.pelvazo.lyricplayer.android.adapters;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvazo.common.adapter.AbsCursorAdapter;
import com.pelvazo.common.image.ImageUris;
import com.pelvazo.common.media.MediaStoreUtils;
import com.pelvazo.common.twapi.AvatarSize;
import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.library.DragDropListener;
import com.pelvazo.lyricplayer.android.views.RemoteImageView3;

/**
 * Cursor adapter for artists, shown either as list rows or as grid cells with artist images
 */
public final class ArtistCursorAdapter extends AbsCursorAdapter {
	/**
	 * True selects the grid cell layout with an artist image; false selects the two-line list row.
	 */
	private boolean gridMode;
	/**
	 * Last filter constraint, written by ArtistFilterQueryProvider before each query runs.
	 */
	private String filterText = null;
	/**
	 * Package-private so ArtistItemClickListener can read it at click time; while it is null,
	 * extras clicks do nothing.
	 */
	DragDropListener clickListener = null;
    private final LayoutInflater inflater;

    public ArtistCursorAdapter(Context context,
            DragDropListener listener,
            LayoutInflater inflater,
            Cursor cursor) {
        super(context, cursor, "artist");
        this.inflater = inflater;
        clickListener = listener;
        // The provider keeps a reference to this adapter so it can record each filter text here.
        setFilterQueryProvider(new ArtistFilterQueryProvider(this, context));
    }
    
    public final void setGridMode(boolean gridMode) {
    	this.gridMode = gridMode;
    }
    
    public final void setFilterText(String filter) {
    	filterText = filter;
    }

    @Override
    protected final String getStopPrefixes() {
        return getContext().getString(R.string.fastscroll_stop_prefixes);
    }

	@Override
	public final void bindView(View view, final Context context, Cursor cursor) {
        final TextView topTextView = (TextView) view.findViewById(R.id.text1);
        final TextView bottomTextView = (TextView) view.findViewById(R.id.text2);
        String artist = cursor.getString(cursor.getColumnIndex("artist"));
        int numAlbums = cursor.getInt(cursor.getColumnIndex("number_of_albums"));
        int numTracks = cursor.getInt(cursor.getColumnIndex("number_of_tracks"));
        
        // Unknown artists get the localized label, and that label is also the name used for the
        // image URI below.
        if (!MediaStoreUtils.isKnownArtist(artist)) {
            artist = context.getString(R.string.unknown_artist);
        }
        
        if (gridMode) {
        	RemoteImageView3 artistImage = (RemoteImageView3) view.findViewById(R.id.artist_image);
        	// The image is requested only in grid mode, keyed by the display name and medium size.
        	artistImage.setUrl(ImageUris.artistArtUri(artist, AvatarSize.MEDIUM));
        }
        
        // Album count followed by song count
        String line2 = context.getResources().getQuantityString(R.plurals.N_albums, numAlbums, numAlbums) + " " +
        		context.getResources().getQuantityString(R.plurals.N_songs, numTracks, numTracks);
            
        topTextView.setText(artist);
        bottomTextView.setText(line2);

		ImageView extrasBtn = (ImageView) view.findViewById(R.id.extra_btn);
    	// Stays -1 when the id cannot be read.
    	int recordID = -1;
    	// Any exception from the column lookup or the read is swallowed, so a cursor without _ID
    	// still binds, with id -1.
    	try {
    		recordID = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
    	} catch (Exception e) {
    	}
    	// The position is captured at bind time, so the click reports where the row was when it
    	// was last bound.
    	int pos = cursor.getPosition();
    	ViewUtils.setClickListener(extrasBtn, new ArtistItemClickListener(this, recordID, pos));
	}

	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent) {
		// attachToRoot is false: the parent only supplies layout params, and the list adds the
		// view itself.
		return inflater.inflate((gridMode ? R.layout.my_music_grid_artist_item : R.layout.my_music_list_item_2_lite), parent ,false);
	}
}
