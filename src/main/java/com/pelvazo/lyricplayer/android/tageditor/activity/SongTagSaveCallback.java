/*
 * Handles the result of SongTagSaveTask's single-file tag write. On success, and only while the
 * activity is added, it sends the new artist, title and song id back as a result, records the edit
 * in SessionHistory, then opens a media-scanner connection whose client is the task, which
 * finishes the save. On failure it shows an error toast and closes the activity.
 */
package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.media.MediaScannerConnection;
import android.widget.Toast;

import com.pelvazo.lyricplayer.android.tageditor.common.SessionHistory;
import com.pelvazo.lyricplayer.android.tageditor.common.TagFieldInfo;
import com.pelvazo.lyricplayer.android.tageditor.common.TagSaveListener;
import com.pelvazo.lyricplayer.resources.StringResources;

import java.util.ArrayList;

final class SongTagSaveCallback implements TagSaveListener {

    final SongTagSaveTask owner;

    SongTagSaveCallback(SongTagSaveTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess() {
        // If the activity is gone nothing is sent, recorded or scanned, and the save ends here.
        if (owner.activity.isAdded()) {
            owner.args.putString("artist", owner.tagData.getArtist());
            owner.args.putString("title", owner.tagData.getTitle());
            owner.args.putInt("song_id", SongActivity.originalInfo.getSongId());
            owner.activity.sendResult(owner.args);
            // record the session
            final SessionHistory history = new SessionHistory();
            if (history.open(owner.activity.getActivity())) {
                // Up to six entries, one per non-null new value, each pairing a value from
                // originalInfo with the new one and a numeric field code.
                final ArrayList<TagFieldInfo> changes = new ArrayList<TagFieldInfo>();
                final String artist = owner.tagData.getArtist();
                if (artist != null)
                    changes.add(new TagFieldInfo(SongActivity.originalInfo.getAlbum(), artist,
                            1));

                final String album = owner.tagData.getAlbum();
                if (album != null)
                    changes.add(new TagFieldInfo(SongActivity.originalInfo.getAlbumArtist(), album,
                            0));

                final String title = owner.tagData.getTitle();
                if (title != null)
                    changes.add(new TagFieldInfo(SongActivity.originalInfo.getArtist(), title,
                            3));

                final String comment = owner.tagData.getComment();
                if (comment != null)
                    changes.add(new TagFieldInfo(SongActivity.originalInfo.getComposer(), comment,
                            2));

                final String genre = owner.tagData.getGenre();
                if (genre != null) {
                    // A disc number of 0 is recorded as an empty string, so 0 gives "" and 3 gives
                    // "3".
                    int defaultTrack = SongActivity.originalInfo.getDiscNumber();
                    changes.add(new TagFieldInfo(defaultTrack == 0 ? "" : Integer
                            .toString(defaultTrack), genre, 5));
                }

                final String year = owner.tagData.getYear();
                if (year != null)
                    changes.add(new TagFieldInfo(Integer.toString(SongActivity.originalInfo.getYear()),
                            year, 6));

                // Fields left null fall back to their originalInfo values in the arguments passed
                // here.
                if (!history.saveSession(artist == null ? SongActivity.originalInfo.getAlbum() : artist,
                        album == null ? SongActivity.originalInfo.getAlbumArtist() : album, title == null ? SongActivity.originalInfo
                                .getArtist()
                                : title, SongActivity.originalInfo.getSongId(), 2,
                        changes)) {
                    history.close();
                }
            }
            history.close();

            // A new connection each time, stored on the task so its onMediaScannerConnected and
            // onScanCompleted can use and release it.
            owner.connection = new MediaScannerConnection(owner.activity.getActivity(),
                    owner);
            owner.connection.connect();
        }
    }

    @Override
    public final void onFailure() {
        // A failure after the activity is detached is silent.
        if (owner.activity.isAdded()) {
            Toast.makeText(
                    owner.activity.getActivity(),
                    owner.activity.getResources().getString(
                            StringResources.error_saving_tag),
                    Toast.LENGTH_SHORT).show();
            owner.activity.close();
        }
    }
}
