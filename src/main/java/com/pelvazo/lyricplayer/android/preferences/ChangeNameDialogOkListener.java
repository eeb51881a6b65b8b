/*
 * Dialog button handler that dismisses the activity's progress dialog when one is set, then
 * removes the screen name page from the pager whichever button was pressed.
 */
package com.pelvazo.lyricplayer.android.preferences;

import android.content.DialogInterface;

final class ChangeNameDialogOkListener implements DialogInterface.OnClickListener {
    final ChangeScreenNameActivity activity;
    ChangeNameDialogOkListener(ChangeScreenNameActivity activity) {
        this.activity = activity;
    }
    
    public final void onClick(final DialogInterface dialog, final int which) {
        // Simulate dismiss / cancelled
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        activity.removeFromPager();
    }
}
