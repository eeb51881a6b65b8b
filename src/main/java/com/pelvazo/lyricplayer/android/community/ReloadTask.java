/*
 * Runnable that calls the activity's reload when run, so a reload can be posted to run later.
 */
package com.pelvazo.lyricplayer.android.community;

final class ReloadTask implements Runnable
{
	final AbsSongSearchResultsActivity activity;
	
	ReloadTask(final AbsSongSearchResultsActivity activity) {
		this.activity = activity;
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run()
	{
		this.activity.reload();
	}
}
