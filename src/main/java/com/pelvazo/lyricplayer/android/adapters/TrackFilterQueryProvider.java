/*
 * Re-queries tracks for the typed filter text, recording that text on the adapter first. The query
 * uses the adapter's source type, id and kind.
 */
package com.pelvazo.lyricplayer.android.adapters;

import android.content.Context;
import android.database.Cursor;
import android.widget.FilterQueryProvider;

import com.pelvazo.common.media.MediaStoreQueries;

final class TrackFilterQueryProvider implements FilterQueryProvider {
	final TrackCursorAdapter adapter;

	final Context context;

	TrackFilterQueryProvider(TrackCursorAdapter adapter, Context context) {
		this.adapter = adapter;
		this.context = context;
	}

	@Override
	public final Cursor runQuery(CharSequence sequence) {
		adapter.setFilterText(sequence.toString());
		// When sourceKind is -542546 the text goes to a plain track search; otherwise the tracks
		// are limited to the adapter's configured source.
		if (adapter.sourceKind == -542546) {
			return MediaStoreQueries.queryTracksBySearch(context, sequence.toString());
		} else {
			return MediaStoreQueries.queryTracks(context, adapter.sourceType, adapter.sourceId, adapter.sourceKind, sequence.toString());
		}
	}
}
