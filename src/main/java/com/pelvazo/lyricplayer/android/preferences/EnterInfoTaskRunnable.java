/*
 * Looks up the handle stored on EnterInfoActivity: a non-empty handle shows progress and starts a
 * ProfileByHandleTask that reports to EnterInfoTaskCallback, and an empty one hides the
 * indicator's active icon.
 */
package com.pelvazo.lyricplayer.android.preferences;

import com.pelvazo.common.StringUtils;
import com.pelvazo.common.twapi.task.ProfileByHandleTask;

final class EnterInfoTaskRunnable implements Runnable
{

    final EnterInfoActivity activity;

    EnterInfoTaskRunnable(EnterInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        if (StringUtils.isNotEmpty(this.activity.handle))
        {
            this.activity.validIndicator.showProgress();

            // The earlier task is cancelled before pendingTask is overwritten, so at most one task
            // is referenced at a time.
            if (this.activity.pendingTask != null)
            {
                this.activity.pendingTask.cancel();
            }

            this.activity.pendingTask = new ProfileByHandleTask(new EnterInfoTaskCallback(this), EnterInfoActivity.getHostActivity(this.activity).getTwApiClient(),
                    this.activity.handle);
            this.activity.pendingTask.start();
        }
        else
        {
            this.activity.validIndicator.hideActiveIcon();
        }
    }
}
