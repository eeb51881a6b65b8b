/*
 * Re-queries the media-store playlists whose names match the typed filter text, recording that
 * text on the adapter.
 */
package com.pelvazo.lyricplayer.android.adapters;

import android.database.Cursor;
import android.widget.FilterQueryProvider;

import com.pelvazo.common.media.MediaStoreQueries;

final class PlaylistFilterQueryProvider implements FilterQueryProvider {
   final PlaylistCursorAdapter adapter;
   PlaylistFilterQueryProvider(PlaylistCursorAdapter playlistCursorAdapter) {
      adapter = playlistCursorAdapter;
   }

   @Override
   public final Cursor runQuery(CharSequence constraint) {
      // Calls toString on the constraint, so the constraint must not be null.
      adapter.setFilterText(constraint.toString());
      return MediaStoreQueries.queryPlaylists(adapter.getContext(), constraint.toString());
   }   
}
