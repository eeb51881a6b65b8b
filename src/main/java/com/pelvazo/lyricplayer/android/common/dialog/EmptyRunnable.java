/*
 * Does nothing when run; it fills the action slot of the rename-conflict message, so pressing OK
 * only closes it.
 */
package com.pelvazo.lyricplayer.android.common.dialog;

final class EmptyRunnable implements Runnable {
    final AddToPlaylistDialog owner;

    EmptyRunnable(AddToPlaylistDialog addtoplaylistdialog) {
        owner = addtoplaylistdialog;
    }

    @Override
    public final void run() {
    }
}
