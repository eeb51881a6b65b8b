package com.pelvazo.lyricplayer.android.radio.shoutcast;

/**
 * Prepares to handle no search results scenario.
 */
final class GenresNoResultsRunnable implements Runnable
{
    final GenresLoadTask task;

    /**
     * Constructor.
     * 
     * @param task: Owning load task.
     */
    GenresNoResultsRunnable(final GenresLoadTask task)
    {
        this.task = task;
    }

    /**
     * Reloads the data.
     */
    @Override
    public void run()
    {
        // Same action as the error retry: confirming the no-results dialog reloads through the
        // activity.
        this.task.activity.reload();
    }

}
