package com.pelvazo.lyricplayer.android.adapters;

/**
 * callback which a SongBatchLoaderTask can use to report results
 */
public interface SongBatchListener {

    /**
     * batch.count gives the filled prefix of batch.songs and may be 0.
     */
    void onBatchLoaded(SongBatch batch);
    void onLoadFinished();
}
