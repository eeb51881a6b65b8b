package com.pelvazo.lyricplayer.android.radio.shoutcast;

/**
 * Prepares to handle no results scenario.
 */
final class StationsNoResultsRunnable implements Runnable
{
    final StationsLoadTask task;

    /**
     * Constructor.
     * 
     * @param task: Owning load task.
     */
    StationsNoResultsRunnable(final StationsLoadTask task)
    {
        this.task = task;
    }

    /**
     * Reload data.
     */
    @Override
    public void run()
    {
        // Confirming the no-results dialog reloads, the same as the error retry.
        this.task.activity.reload();
    }
}
