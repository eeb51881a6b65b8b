/*
 * Opens the popup menu for a library row and gives the menu provider that row's position.
 */
package com.pelvazo.lyricplayer.android.video;

import android.view.View;

import com.pelvazo.lyricplayer.android.adapters.CursorItemMenuListener;

final class VideoLibraryItemListener implements CursorItemMenuListener {
    final VideoLibraryActivity activity;

    VideoLibraryItemListener(VideoLibraryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemMenuClick(View v, int position) {
        activity.showPopupMenu(new VideoLibraryMenuProvider(this, position), v);
    }
}
