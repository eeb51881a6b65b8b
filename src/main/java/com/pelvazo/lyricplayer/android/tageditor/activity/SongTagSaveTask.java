/*
 * Saves tags for one song file: saveTags starts the asynchronous write with SongTagSaveCallback,
 * which on success connects the media scanner back to this task. The scanner rescans the file, and
 * onScanCompleted, on the main thread, disconnects, updates the song's media-store flags and
 * closes the activity.
 */
package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.pelvazo.common.media.MediaStoreQueries;
import com.pelvazo.lyricplayer.android.tageditor.common.TagWriteInfo;
import com.pelvazo.lyricplayer.android.tageditor.common.TagEditor;

final class SongTagSaveTask extends TagEditor implements MediaScannerConnection.MediaScannerConnectionClient {

    final SongActivity activity;

    private String filePath;

    TagWriteInfo tagData;

    Bundle args;

    MediaScannerConnection connection;

    SongTagSaveTask(final SongActivity activity, final String filePath, final TagWriteInfo tagData,
            final Bundle args) {
        this.activity = activity;
        this.filePath = filePath;
        this.tagData = tagData;
        this.args = args;
    }

    final void saveTags() {
        final SongTagSaveCallback saveCallback = new SongTagSaveCallback(this);
        saveTagsAsync(filePath, tagData, saveCallback);
    }

    @Override
    public final void onMediaScannerConnected() {
        // The path scanned comes from originalInfo.getTitle(), not from filePath.
        connection.scanFile(SongActivity.originalInfo.getTitle(), null);
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        // Off the main thread the work is posted to the main looper and this call returns.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new ScanCompletedRunnable(this, path, uri));
            return;
        }
        // Released before the isAdded check, so the connection is freed even when the activity is
        // gone.
        connection.disconnect();
        if (!activity.isAdded()) {
            return;
        }
        MediaStoreQueries.updateSongFlags(activity.getActivity(),
                SongActivity.originalInfo.getSongId(), activity.editedInfo.getCompilation(), activity.editedInfo
                        .getExplicit(), activity.editedInfo.getHasLyrics(), activity.editedInfo
                        .getInLibrary(), activity.editedInfo.getReadOnly());
        activity.close();
    }
}
