/*
 * Save button of the song-type dialog. It applies the checked types directly unless the song was
 * music and index 1 is now unchecked; then a yes/no alert is shown and the song-type dialog stays
 * open until the alert's listeners act.
 */
package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.pelvazo.lyricplayer.resources.StringResources;

final class SongDetailedSaveListener implements DialogInterface.OnClickListener {

    final SongDetailedActivity activity;

    final boolean[] checked;

    final boolean isMusic;

    SongDetailedSaveListener(SongDetailedActivity activity, boolean[] checked, boolean isMusic) {
        this.activity = activity;
        this.checked = checked;
        this.isMusic = isMusic;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        if (!checked[1] && isMusic) {
            // confirm before the song stops being marked as music
            AlertDialog.Builder builder = new AlertDialog.Builder(activity.getActivity());
            // Yes keeps the user's choice and closes both dialogs; No sets index 1 true before
            // applying.
            builder.setPositiveButton(StringResources.yes,
                    new SongDetailedConfirmListener(activity, checked, dialog));
            builder.setNegativeButton(StringResources.no,
                    new SongDetailedDeclineListener(activity, checked));
            builder.setTitle(StringResources.alert);
            builder.setMessage(StringResources.song_type_music_alert);
            builder.create().show();
        } else {
            activity.applySongTypes(checked);
            dialog.dismiss();
        }
    }
}
