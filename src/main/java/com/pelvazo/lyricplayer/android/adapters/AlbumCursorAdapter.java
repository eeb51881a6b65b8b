/*
 * Binds MediaStore album rows to list or grid items that show artwork, album name, artist and a
 * pluralised song count, and routes each row's extra button to the DragDropListener. The
 * constructor attaches a CursorFilterProvider for filtering. setGridLayout and viewMode decide
 * which layout newView inflates, and setArtHidden decides whether bindView hands the row's song to
 * the artwork view. viewMode also picks which song-count column is read, so the cursor must carry
 * that column.
 */
package com.pelvazo.lyricplayer.android.adapters;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Audio.Albums;
import android.provider.MediaStore.Audio.Media;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvazo.common.adapter.AbsCursorAdapter;
import com.pelvazo.common.media.MediaStoreUtils;
import com.pelvazo.common.model.Song;
import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.library.DragDropListener;
import com.pelvazo.lyricplayer.android.views.AlbumArtView;

/**
 * cursor adapter which works with the media store
 */
public final class AlbumCursorAdapter extends AbsCursorAdapter {

    DragDropListener library = null;
    private boolean useGrid;
    private final LayoutInflater inflater;
    private boolean artHidden = false;
    /**
     * Values above zero select the per-artist song count column and the my_music_list_item_2
     * layout; zero or less selects the plain count and my_music_list_item_3.
     */
    final int viewMode;

    public AlbumCursorAdapter(Context context, int viewMode, DragDropListener user, LayoutInflater inflater, Cursor c) {
        super(context, c, Media.ALBUM);

        this.inflater = inflater;
        this.viewMode = viewMode;
        // remember our container listener who is used to get input events
        library = user;

        // attach our filtering implementation
        setFilterQueryProvider(new CursorFilterProvider(this, context));

    }

    public void setGridLayout(boolean useGrid) {
        this.useGrid = useGrid;
    }

    @Override
    public void bindView(View container, Context context, Cursor cursor) {
        AlbumArtView artworkView;
        TextView albumTextView;
        TextView artistTextView;
        TextView numSongsView;

        artworkView = (AlbumArtView) container.findViewById(R.id.albumcover);
        albumTextView = (TextView) container.findViewById(R.id.text1);
        artistTextView = (TextView) container.findViewById(R.id.text2);
        numSongsView = (TextView) container.findViewById(R.id.text3); // may be null

        String album = cursor.getString(cursor.getColumnIndex(Albums.ALBUM));
        String artist = cursor.getString(cursor.getColumnIndex(Albums.ARTIST));

        String numSongsString = viewMode > 0 ? Albums.NUMBER_OF_SONGS_FOR_ARTIST : Albums.NUMBER_OF_SONGS;
        int songCount = cursor.getInt(cursor.getColumnIndex(numSongsString));
        // Values rejected by MediaStoreUtils.isKnownArtist are replaced by the localized unknown
        // album or unknown artist string.
        if (!MediaStoreUtils.isKnownArtist(album)) {
            album = context.getString(R.string.unknown_album);
        }
        if (!MediaStoreUtils.isKnownArtist(artist)) {
            artist = context.getString(R.string.unknown_artist);
        }

        // songCount picks the plural form and is also the format argument, so 1 gives the singular
        // text and 12 the plural text.
        String fmt = context.getResources().getQuantityString(R.plurals.N_songs, songCount, songCount);

        // Stays -1 if reading the _ID column throws, because the exception is swallowed and the
        // bind carries on.
        int albumId = -1;
        try {
            albumId = cursor.getInt(cursor.getColumnIndex(Albums._ID));
        } catch (Exception e) {
        }

        final Song song = new Song();
        song.album = album;
        song.artist = artist;
        song.albumId = albumId;

        // With art hidden, the view gets a null song instead of this row's song.
        if (!artHidden) {
            artworkView.setSong(song);
        } else {
            artworkView.setSong((Song) null);
        }

        albumTextView.setText(album);
        // Three-line layouts show artist and count on separate lines; when the third text view is
        // absent, the second line carries the count and the artist is not shown.
        if (numSongsView != null) {
            artistTextView.setText(artist);
            numSongsView.setText(fmt);
        } else {
            artistTextView.setText(fmt);
        }

        ImageView btnExtra = (ImageView) container.findViewById(R.id.extra_btn);
        // Album id and cursor position are copied into finals, so the click reports the values of
        // this bind even after the cursor has moved on.
        final int albumIdFinal = albumId;
        final int position = cursor.getPosition();
        ViewUtils.setClickListener(btnExtra, new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                library.onItemDrop(clicked, albumIdFinal, position);
            }
        });
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Grid mode takes priority over viewMode; for example, useGrid false with viewMode 1
        // inflates my_music_list_item_2.
        int layoutId = useGrid ? R.layout.my_music_grid_item_2 : (viewMode > 0 ? R.layout.my_music_list_item_2
                : R.layout.my_music_list_item_3);
        View ret = inflater.inflate(layoutId, parent, false);

        AlbumArtView artworkView = (AlbumArtView) ret.findViewById(R.id.albumcover);
        artworkView.setVisibility(View.VISIBLE);
        artworkView.setRequestLayoutOnUpdate(false);

        return ret;
    }

    @Override
    protected String getStopPrefixes() {
        // The stop prefixes come from a string resource, so they follow the device locale.
        return getContext().getString(R.string.fastscroll_stop_prefixes);
    }

    public void setArtHidden(boolean hidden) {
        artHidden = hidden;
    }

}
