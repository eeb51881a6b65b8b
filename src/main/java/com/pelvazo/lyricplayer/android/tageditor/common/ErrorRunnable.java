/*
 * Posted to the editor's handler when writeTags throws; it calls the listener's onFailure,
 * skipping a null listener.
 */
package com.pelvazo.lyricplayer.android.tageditor.common;

final class ErrorRunnable implements Runnable
{
    TagSaveThread saveThread;

    ErrorRunnable(TagSaveThread thread)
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
