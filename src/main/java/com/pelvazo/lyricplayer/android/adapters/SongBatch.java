package com.pelvazo.lyricplayer.android.adapters;

/**
 * Container which offers a set of Song objects that were
 * loaded in a single batch
 */
public final class SongBatch {

    /**
     * 100 slots, matching the loader's per-query limit; only the first count entries are valid.
     */
    public TrackItem[] songs = new TrackItem[100];
    public int count = 0;

    public SongBatch() {
    }
}
