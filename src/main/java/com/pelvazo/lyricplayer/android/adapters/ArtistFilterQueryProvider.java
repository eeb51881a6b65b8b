/*
 * Filters the artist list for ArtistCursorAdapter. Each constraint is first stored on the adapter
 * as text, then passed to MediaStoreQueries.queryArtists, and the resulting cursor goes back to
 * the caller that runs the filter.
 */
package com.pelvazo.lyricplayer.android.adapters;

import android.content.Context;
import android.database.Cursor;
import android.widget.FilterQueryProvider;

import com.pelvazo.common.media.MediaStoreQueries;

final class ArtistFilterQueryProvider implements FilterQueryProvider {
    final Context context;
    final ArtistCursorAdapter owner;

    ArtistFilterQueryProvider(ArtistCursorAdapter owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    public Cursor runQuery(CharSequence constraint) {
        this.owner.setFilterText(constraint.toString());
        return MediaStoreQueries.queryArtists(this.context, constraint.toString());
    }
}
