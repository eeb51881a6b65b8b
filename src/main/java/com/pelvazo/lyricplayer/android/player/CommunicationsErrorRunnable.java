/*
 * Shows the communications error dialog for the Shoutcast player and ties its action to an
 * ErrorDismissRunnable, which holds the player service read when the dialog is shown.
 */
package com.pelvazo.lyricplayer.android.player;

import com.pelvazo.lyricplayer.android.common.dialog.CommunicationsErrorDialog;
import com.pelvazo.lyricplayer.android.service.IPlayerService;
import com.pelvazo.lyricplayer.resources.StringResources;

final class CommunicationsErrorRunnable implements Runnable {
    final ShoutcastPlayerActivity activity;

    CommunicationsErrorRunnable(ShoutcastPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // Nothing is shown once the activity is detached or being removed. Any exception while
            // building or showing the dialog is swallowed.
            if (activity.isRemoving() || !activity.isAdded()) return;
            // This may be null, and the dismiss action then skips clearing the queue.
            IPlayerService status = activity.getMusicService();
            CommunicationsErrorDialog dialog = new CommunicationsErrorDialog(activity.getActivity());
            CommunicationsErrorDialog.showMessageWithAction(dialog,
                    activity.getString(StringResources.communications_error),
                    new ErrorDismissRunnable(this, status)
            );
        } catch (Exception e) {
        }
    }
}
