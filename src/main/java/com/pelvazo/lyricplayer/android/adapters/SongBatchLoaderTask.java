package com.pelvazo.lyricplayer.android.adapters;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Audio.Media;

import com.pelvazo.common.media.MediaStoreQueries;
import com.pelvazo.common.task.AsyncTaskBase;

/**
 * SongBatchLoaderTask loads songs from our cursor in the background and gives batches of song data
 * to the listener
 */
final class SongBatchLoaderTask extends AsyncTaskBase<Void, SongBatch, Void> {

    // context is only used to query from the media store
    private Context context = null;

    // ands the indexes/ids to load
    private int[] ids = null;
    private final int start;
    private final int end;
    public SongBatchListener listener = null;

    @Override
    protected final void onPostExecute(Void result) {
        // notify the listener only if the loader was not cancelled
        if (!isCancelled()) {
            if (listener != null) {
                listener.onLoadFinished();
            }
        }
    }

    @Override
    public final Void doInBackground(Void[] params) {
        return loadSongBatches();
    }

    @Override
    protected final void onProgressUpdate(SongBatch[] products) {
        // Only the first element is used; this task always publishes one batch at a time.
        if (!isCancelled() && products != null && products.length > 0) {
            if (listener != null) {
                listener.onBatchLoaded(products[0]);
            }
        }
    }

    public SongBatchLoaderTask(Context ctx, int[] items, int idx0, int idx1, SongBatchListener lnr) {
        context = ctx;
        ids = items;
        start = idx0;
        end = idx1;
        listener = lnr;
    }

    /**
     * Sleeps briefly and reports whether the task should stop (cancelled or interrupted)
     */
    private boolean waitAndCheckCancelled() {
        if (!isCancelled()) {
            try {
                // Pauses 50 ms between batches, spacing out listener updates.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt is treated like a cancel.
                return true;
            }

            if (isCancelled()) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    private Void loadSongBatches() {
        SongBatch workingBatch = null;
        // A negative start is clamped to 0.
        int pos = Math.max(0, start);
        while (!isCancelled()) {
            int max = ids.length;
            // end is inclusive; with start 0, end 249 and 300 ids, rounds load 100, 100 and 50.
            int count = Math.min(end - pos + 1, 100);
            // Stops at the end of the id array even if end lies beyond it.
            count = Math.min(max - pos, count);

            if (count <= 0) {
                break;
            }

            workingBatch = new SongBatch();
            // create a working cursor over the range we want to load
            Cursor songCursor = MediaStoreQueries.querySongsByIds(context, ids, pos, count);
            if (songCursor != null) {
                try {
                    while (songCursor.moveToNext() && !isCancelled()) {
                        int songId = songCursor.getInt(songCursor.getColumnIndex(Media._ID));
                        String songArtist = songCursor.getString(songCursor.getColumnIndex(Media.ARTIST));
                        String songAlbum = songCursor.getString(songCursor.getColumnIndex(Media.ALBUM));
                        String songTitle = songCursor.getString(songCursor.getColumnIndex(Media.TITLE));

                        if (workingBatch.count < workingBatch.songs.length) {
                            workingBatch.songs[workingBatch.count++] = new TrackItem(songId, songArtist, songTitle);
                        } else {
                            // filled the batch, notify, then make a new one

                            // report the batch
                            publishProgress(workingBatch);

                            workingBatch = new SongBatch();

                            if (waitAndCheckCancelled()) {
                                break;
                            }
                        }
                    }
                } finally {
                    // The cursor is closed even when reading throws.
                    songCursor.close();
                }
            }

            // report last batch for this round (will be partial)
            publishProgress(workingBatch);

            // Checked before advancing, so a cancelled task never queries the next range.
            if (waitAndCheckCancelled()){
                break;
            }

            pos += count;
        }

        return null;
    }
}
