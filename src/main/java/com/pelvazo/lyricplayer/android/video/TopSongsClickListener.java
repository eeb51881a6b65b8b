/*
 * Runs MainTopSongsActivity.performSearch on click, the same action TopSongsEditorListener runs
 * for the keyboard's Done.
 */
package com.pelvazo.lyricplayer.android.video;

import android.view.View;

final class TopSongsClickListener implements View.OnClickListener {
    final MainTopSongsActivity activity;

    TopSongsClickListener(MainTopSongsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MainTopSongsActivity.performSearch(activity);
    }
}
