/*
 * Drives the add-to-playlist flow. showAddToPlaylist lists a new-playlist entry plus each playlist
 * from the media store, and PlaylistItemClickListener either reports an existing playlist to the
 * callback or opens the naming dialog. The naming dialog's OK button then runs
 * validatePlaylistName. The callback field is shared with the helper listeners and runnables,
 * which call it directly. Throughout the flow, an id of -1 stands for a playlist that does not
 * exist yet.
 */
package com.pelvazo.lyricplayer.android.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelvazo.common.StringUtils;
import com.pelvazo.common.media.MediaStoreQueries;
import com.pelvazo.common.media.MediaStoreUtils;
import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.StringResources;

public final class AddToPlaylistDialog {

    private final Context context;
    final PlaylistChosenListener callback;

    public AddToPlaylistDialog(Context context, PlaylistChosenListener callback) {
        this.context = context;
        this.callback = callback;
    }

    public final void showAddToPlaylist() {
        Cursor cursor = MediaStoreQueries.queryPlaylists(context, null);
        int count = 0;

        if (cursor != null)
            count = cursor.getCount();

        // Both arrays have one extra slot at index 0 for the new-playlist entry, marked by id -1.
        // With 3 playlists they hold 4 entries, and the playlists fill indices 1 to 3. A null
        // cursor leaves only the new-playlist entry.
        String[] names = new String[1 + count];
        int[] ids = new int[1 + count];
        names[0] = context.getString(StringResources.new_playlist);
        ids[0] = -1;

        if (cursor != null) {
            // The index check in the loop condition stops filling when the cursor yields more rows
            // than getCount reported, so the arrays cannot be overrun.
            if (count > 0 && cursor.moveToFirst()) {
                int existingIndex = 1;
                do {
                    names[existingIndex] = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.PlaylistsColumns.NAME));
                    // The id is read from column 0 of the playlist query.
                    ids[existingIndex] = cursor.getInt(0);
                    ++existingIndex;
                } while (cursor.moveToNext() && existingIndex < names.length);
            }
            cursor.close();
        }

        // The listener gets the same parallel arrays, so a tapped row index maps straight to its
        // name and id.
        new AlertDialog.Builder(context)
                .setTitle(StringResources.add_to_playlist)
                .setItems(names, new PlaylistItemClickListener(this, ids, names))
                .show();
    }

    /**
     * For -1 the suggested name comes from nextPlaylistName with the localized base word;
     * otherwise the playlist's current name is offered for editing.
     */
    public final void showPlaylistDialog(int playlistId) {
        if (-1 == playlistId) {
            String rename = MediaStoreUtils.nextPlaylistName(context, context.getString(StringResources.playlist));
            showNamePlaylistDialog(playlistId, rename);
        } else {
            String rename = MediaStoreUtils.getPlaylistName(context, playlistId);
            showNamePlaylistDialog(playlistId, rename);
        }
    }

    /**
     * The title reads new playlist for a negative id and rename otherwise. OK validates through
     * PlaylistCreateClickListener, and Cancel only dismisses.
     */
    private void showNamePlaylistDialog(int playlistId, String defaultName) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View nameView = inflater.inflate(Layouts.playlist_create_dialog, null);
        AlertDialog playlistDialog = new AlertDialog.Builder(context)
                .setTitle(context.getResources().getString(playlistId < 0 ? StringResources.new_playlist : StringResources.rename))
                .setView(nameView)
                .create();
        EditText playlistName = (EditText) nameView.findViewById(IdRes.text1);
        playlistName.setText(defaultName);
        Button ok = (Button) nameView.findViewById(IdRes.ok);
        Button cancel = (Button) nameView.findViewById(IdRes.cancel);
        ViewUtils.setOnClickListener(ok, new PlaylistCreateClickListener(this, playlistDialog, playlistName, playlistId));
        ViewUtils.setOnClickListener(cancel, new PlaylistCancelClickListener(this, playlistDialog));
        playlistDialog.show();
    }

    /**
     * Returns true only when the name dialog may close. An empty name shows a message and returns
     * false. A name already used by another playlist shows a conflict dialog and returns false. An
     * unused name is passed to the callback with the original id.
     */
    protected final boolean validatePlaylistName(AlertDialog alertDialog, String name, int playlistId) {
        if (!StringUtils.isNotEmpty(name)) {
            String emptyMessage = context.getString(StringResources.playlist_name_empty);
            StandardButtonDialogBase.showMessage(new AppAlertDialog(context), emptyMessage);
            return false;
        }

        Integer existingId = MediaStoreUtils.getPlaylistId(context, name);
        if (existingId != null) {

            // When a new playlist is given a taken name, the confirm action hands the existing id
            // to the callback. It also dismisses the name dialog itself, since returning false
            // keeps that dialog open.
            if (-1 == playlistId) {
                String message = context.getResources().getString(StringResources.playlist_already_exists_new);
                String formattedMessage = String.format(message, name);
                InfoDialog infoDialog = new InfoDialog(context);
                StandardButtonDialogBase.showDialog(infoDialog, formattedMessage,
                        new OverwritePlaylistRunnable(this, existingId, name, alertDialog), null);
                return false;
            } else if (playlistId != existingId) {
                String message = context.getResources().getString(StringResources.playlist_already_exists_rename);
                String formattedMessage = String.format(message, name);
                InfoDialog infoDialog = new InfoDialog(context);
                AppAlertDialog.showNeutralDialog(infoDialog, formattedMessage,
                        new EmptyRunnable(this), null);
                return false;
            }
            // else: playlistId == existingId (renamed to same name)
        } else {
            // Reached only when no playlist has this name yet.
            callback.onPlaylistChosen(playlistId, name);
        }

        // Also reached when the name already belongs to this same playlist; then nothing is
        // reported and the dialog just closes.
        return true;
    }
}
