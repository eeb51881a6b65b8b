package com.pelvazo.lyricplayer.android.radio.shoutcast;

/**
 * Prepare to retry genre load.
 */
final class GenresLoadRetryRunnable implements Runnable
{
    final GenresLoadTask task;

    /**
     * Constructor.
     * 
     * @param task: Owning load task.
     */
    GenresLoadRetryRunnable(final GenresLoadTask task)
    {
        this.task = task;
    }

    /**
     * Retries the IO operation.
     */
    @Override
    public void run()
    {
        // Retry goes through the activity's reload; this task instance is not rerun.
        this.task.activity.reload();
    }

}
