/*
 * Runs the filter query for AlbumCursorAdapter, passing each filter string together with the
 * owner's current view mode to the album query of MediaStoreQueries.
 */
package com.pelvazo.lyricplayer.android.adapters;

import android.content.Context;
import android.database.Cursor;
import android.widget.FilterQueryProvider;

import com.pelvazo.common.media.MediaStoreQueries;

final class CursorFilterProvider implements FilterQueryProvider
{
    final AlbumCursorAdapter owner;
    final Context context;

    CursorFilterProvider(final AlbumCursorAdapter parent, final Context ctx)
    {
        owner = parent;
        context = ctx;
    }

    @Override
    public final Cursor runQuery(CharSequence filterText)
    {
        // owner.viewMode is read at query time, so a change of mode applies to the next filter
        // run.
        return MediaStoreQueries.queryAlbumsOfArtist(context, owner.viewMode, filterText.toString());
    }
}
