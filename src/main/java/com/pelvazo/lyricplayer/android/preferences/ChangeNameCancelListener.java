/*
 * When the user cancels the screen name progress dialog, records the cancellation on the activity
 * through its static markProgressCancelled helper and does nothing else.
 */
package com.pelvazo.lyricplayer.android.preferences;

import android.content.DialogInterface;

final class ChangeNameCancelListener implements DialogInterface.OnCancelListener {
    final ChangeScreenNameActivity activity;
    ChangeNameCancelListener(ChangeScreenNameActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onCancel(final DialogInterface dialog) {
        ChangeScreenNameActivity.markProgressCancelled(activity);
    }
}
