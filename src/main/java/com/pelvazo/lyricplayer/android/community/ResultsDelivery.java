/*
 * Runnable that SearchThread posts on its Handler to hand the parsed SearchResults to the
 * callback's onResults on the Handler's thread.
 */
package com.pelvazo.lyricplayer.android.community;

final class ResultsDelivery implements Runnable
{
	final SearchThread		thread;
	final SearchResults		results;
	
	/**
	 * Constructor.
	 *
	 */
	ResultsDelivery(
			final SearchThread thread,
			final SearchResults  results) {
		this.thread = thread;
		this.results = results;
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run()
	{
		this.thread.callback.onResults(this.results);
	}
}
