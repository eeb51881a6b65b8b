/*
 * Handles a pick from the genre list: shows the chosen name in the genre TextView and stores it
 * with setComposer on the song info.
 */
package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.content.DialogInterface;
import android.widget.TextView;

import com.pelvazo.lyricplayer.resources.IdRes;

final class SongGenreChoiceListener implements DialogInterface.OnClickListener {

    final SongDetailedActivity activity;

    final String[] genres;

    SongGenreChoiceListener(SongDetailedActivity activity, String[] genres) {
        this.activity = activity;
        this.genres = genres;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Negative which values are button codes rather than list positions, so only item taps
        // index into genres.
        if (which >= 0) {
            TextView genre = (TextView) activity.findView(IdRes.genre);
            String selection = genres[which];
            genre.setText(selection);
            activity.getSongInfo().setComposer(selection);
        }
    }
}
