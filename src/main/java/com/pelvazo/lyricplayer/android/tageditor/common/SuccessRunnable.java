/*
 * Posted to the editor's handler when writeTags returns true; it calls the listener's onSuccess,
 * skipping a null listener.
 */
package com.pelvazo.lyricplayer.android.tageditor.common;

final class SuccessRunnable implements Runnable
{
    TagSaveThread saveThread;

    SuccessRunnable(TagSaveThread thread)
    {
        this.saveThread = thread;
    }

    @Override
    public final void run()
    {
        if (this.saveThread.listener != null)
            this.saveThread.listener.onSuccess();
    }
}
