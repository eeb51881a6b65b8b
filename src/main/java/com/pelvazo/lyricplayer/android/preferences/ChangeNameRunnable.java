/*
 * Checks the typed screen name. An empty name shows the reject mark at once. A non-empty name
 * shows the accept mark and starts a ProfileByHandleTask, whose HandleCheckCallback reports the
 * answer back to the activity.
 */
package com.pelvazo.lyricplayer.android.preferences;

import android.view.View;

import com.pelvazo.common.StringUtils;
import com.pelvazo.common.twapi.task.ProfileByHandleTask;

final class ChangeNameRunnable implements Runnable {
    final ChangeScreenNameActivity activity;
    
    ChangeNameRunnable(ChangeScreenNameActivity activity) {
        this.activity = activity;
    }
    
    public final void run() {
        if (StringUtils.isNotEmpty(activity.screenName)) {
            activity.validIndicator.setVisibility(View.VISIBLE);
            activity.validIndicator.showAccept();
            
            // Verify that it is available
            if (activity.pendingTask != null) {
                activity.pendingTask.cancel();
            }
            
            activity.pendingTask = new ProfileByHandleTask(
                new HandleCheckCallback(this),
                ChangeScreenNameActivity.getMainActivity(activity).getTwApiClient(), activity.screenName);
            activity.pendingTask.start();
        } else {
            activity.validIndicator.setVisibility(View.VISIBLE);
            activity.validIndicator.showReject();
        } 
    }
}
