/*
 * Starts a top-songs search through MainTopSongsActivity.performSearch when the keyboard's Done
 * action fires; other action ids do nothing.
 */
package com.pelvazo.lyricplayer.android.video;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class TopSongsEditorListener implements TextView.OnEditorActionListener {
    final MainTopSongsActivity activity;

    TopSongsEditorListener(MainTopSongsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            MainTopSongsActivity.performSearch(activity);
        }
        // False leaves the action unconsumed, so the editor still runs its default handling.
        return false;
    }
}
