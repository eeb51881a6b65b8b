/*
 * Writes one set of tag values to every song of an album, one file at a time, behind a horizontal
 * progress dialog. saveAlbumTags fills pendingFiles from the media store, records the edit in
 * SessionHistory and connects the media scanner. onMediaScannerConnected then starts saveNextTag,
 * AlbumSaveCallback scans each written file, and onScanCompleted updates that song's flags, drops
 * it from the queue and moves on. The head of pendingFiles is the file in progress, and the
 * scanner, dialog and cancel flag are shared with AlbumSaveCallback and AlbumSaveCancelListener.
 */
package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.pelvazo.common.media.MediaStoreQueries;
import com.pelvazo.lyricplayer.android.tageditor.common.Pair;
import com.pelvazo.lyricplayer.android.tageditor.common.SessionHistory;
import com.pelvazo.lyricplayer.android.tageditor.common.TagWriteInfo;
import com.pelvazo.lyricplayer.android.tageditor.common.TagEditor;
import com.pelvazo.lyricplayer.android.tageditor.common.TagFieldInfo;
import com.pelvazo.lyricplayer.resources.StringResources;

import java.util.ArrayList;

final class AlbumTagSaveTask implements MediaScannerConnection.MediaScannerConnectionClient {

    final AlbumActivity activity;

    ProgressDialog progressDialog;

    private TagEditor saver;

    /**
     * Queue of (song id, file path) pairs taken from cursor columns 0 and 1; index 0 stays in the
     * queue until its scan completes.
     */
    ArrayList<Pair<Integer, String>> pendingFiles;

    TagWriteInfo tagData;

    MediaScannerConnection scanner;

    /**
     * Set by the dialog's cancel button and consumed in saveNextTag, which resets it to false.
     */
    boolean cancelled;

    AlbumTagSaveTask(AlbumActivity activity, TagWriteInfo tagData) {
        this.activity = activity;
        this.tagData = tagData;
    }

    final void saveAlbumTags() {
        final Cursor cur = MediaStoreQueries.queryAlbumSongPaths(activity.getActivity(),
                activity.editedInfo.getAlbumId());
        boolean startingSaves = false;
        // No cursor or no rows leaves startingSaves false, so the activity is closed below.
        if (cur == null || cur.getCount() == 0) {
            if (cur != null) {
                cur.close();
            }
        } else if (cur.moveToFirst()) {
            // The list is reused across calls and cleared, so it only ever holds this album's
            // songs.
            if (pendingFiles == null) {
                pendingFiles = new ArrayList<Pair<Integer, String>>();
            } else {
                pendingFiles.clear();
            }
            while (!cur.isAfterLast()) {
                pendingFiles.add(new Pair<Integer, String>(Integer.valueOf(cur.getInt(0)), cur
                        .getString(1)));
                cur.moveToNext();
            }
            cur.close();
            if (!pendingFiles.isEmpty())
                startingSaves = true;
        }

        if (!startingSaves) {
            activity.close();
        } else {
            // launch a progress dialog
            progressDialog = new ProgressDialog(activity.getActivity());
            progressDialog.setTitle(StringResources.saving_tags);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // One unit per file: with 12 songs the max is 12, and each completed scan adds 1.
            progressDialog.setMax(pendingFiles.size());
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getResources()
                    .getString(StringResources.cancel),
                    new AlbumSaveCancelListener(this));
            progressDialog.show();

            // record the session
            final SessionHistory history = new SessionHistory();
            if (history.open(activity.getActivity())) {
                // Each entry pairs a value from originalInfo with the new value and a numeric
                // field code; a null new value adds no entry.
                final ArrayList<TagFieldInfo> changes = new ArrayList<TagFieldInfo>();
                final String artist = tagData.getArtist();
                if (artist != null)
                    changes.add(new TagFieldInfo(activity.originalInfo.getAlbumName(), artist,
                            1));

                final String album = tagData.getAlbum();
                if (album != null)
                    changes.add(new TagFieldInfo(activity.originalInfo.getArtistName(), album,
                            0));

                final String year = tagData.getYear();
                if (year != null)
                    changes.add(new TagFieldInfo(Integer.toString(activity.originalInfo.getTrackCount()),
                            year, 6));

                // Where artist or album is null, the originalInfo value is passed in its place.
                if (!history.saveSession(artist == null ? activity.originalInfo.getAlbumName() : artist,
                        album == null ? activity.originalInfo.getArtistName() : album, null,
                        activity.originalInfo.getAlbumId(),
                        0, changes)) {
                    history.close();
                }
            }
            history.close();

            // The save loop only starts once this connection reports connected.
            if (scanner == null) {
                scanner = new MediaScannerConnection(activity.getActivity(), this);
            }
            scanner.connect();
        }
    }

    @Override
    public final void onMediaScannerConnected() {
        saver = new TagEditor();
        saveNextTag();
    }

    private void saveNextTag() {
        // The flag is checked only here, between files, so a cancel tap takes effect after the
        // current file's write and scan.
        if (cancelled) {
            cancelled = false;
            if (scanner != null) {
                scanner.disconnect();
                scanner = null;
            }
            activity.exitEditor();
            progressDialog.dismiss();
        } else {
            final String path = pendingFiles.get(0).second;

            progressDialog.setMessage(path);

            final AlbumSaveCallback saveCallback = new AlbumSaveCallback(this);
            saver.saveTagsAsync(path, tagData, saveCallback);
        }
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        // Scanner callbacks can arrive off the main thread; the work is then posted to the main
        // looper and this call returns, so the code below runs only on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new ScanCompletedRunnable(this, path, uri));
            return;
        }
        if (!activity.isAdded()) {
            return;
        }
        MediaStoreQueries.updateSongFlags(activity.getActivity(), pendingFiles.get(0).first.intValue(),
                activity.editedInfo.getExplicit(), activity.editedInfo.getCompilation(),
                activity.editedInfo.getHasArt(), activity.editedInfo.getLocked(),
                activity.editedInfo.getReadOnly());
        progressDialog.incrementProgressBy(1);
        pendingFiles.remove(0);
        // After the last file the scanner is released, the dialog dismissed and the activity
        // closed; otherwise the new head is saved.
        if (pendingFiles.isEmpty()) {
            scanner.disconnect();
            scanner = null;
            progressDialog.dismiss();
            activity.close();
        } else {
            saveNextTag();
        }
    }
}
