package com.pelvazo.lyricplayer.android.radio.shoutcast;

/**
 * Prepares to retry load.
 */
final class StationsLoadRetryRunnable implements Runnable
{
    final StationsLoadTask task;

    /**
     * Constructor.
     * 
     * @param task: Owning load task.
     */
    StationsLoadRetryRunnable(final StationsLoadTask task)
    {
        this.task = task;
    }

    /**
     * Retry the IO operation.
     */
    @Override
    public void run()
    {
        // Retry goes through the activity's reload; this task instance is not rerun.
        this.task.activity.reload();
    }

}
