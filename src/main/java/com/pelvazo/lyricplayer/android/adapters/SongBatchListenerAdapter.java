/*
 * Feeds batches from a song loader into the owning PlayQueueAdapter. Each batch's tracks are
 * stored in its trackCache keyed by id, so a track loaded twice replaces the earlier entry, and
 * the list is then refreshed.
 */
package com.pelvazo.lyricplayer.android.adapters;

final class SongBatchListenerAdapter implements SongBatchListener {
    final PlayQueueAdapter owner;

    SongBatchListenerAdapter(PlayQueueAdapter p) {
        owner = p;
    }

    @Override
    public final void onBatchLoaded(SongBatch loadedBatch) {
        // A null or empty batch triggers no refresh.
        if (loadedBatch != null && loadedBatch.count > 0) {
            for (int idx = 0; idx < loadedBatch.count; ++idx) {
                owner.trackCache.put(loadedBatch.songs[idx].id, loadedBatch.songs[idx]);
            }

            owner.notifyDataSetChanged();
        }
    }

    @Override
    public final void onLoadFinished() {
        // The owner's loader is cancelled before the final refresh.
        owner.cancelLoader();
        owner.notifyDataSetChanged();
    }
}
