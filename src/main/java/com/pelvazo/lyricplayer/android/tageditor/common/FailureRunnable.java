/*
 * Posted to the editor's handler when writeTags returns false; it calls the listener's onFailure,
 * skipping a null listener.
 */
package com.pelvazo.lyricplayer.android.tageditor.common;

final class FailureRunnable implements Runnable
{
    TagSaveThread saveThread;

    FailureRunnable(TagSaveThread thread)
    {
        this.saveThread = thread;
    }

    @Override
    public final void run()
    {
        if (this.saveThread.listener != null)
            this.saveThread.listener.onFailure();
    }
}
