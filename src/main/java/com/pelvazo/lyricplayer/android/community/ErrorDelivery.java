/*
 * Carries a failed search request, its error message and its cause. SearchThread posts it on its
 * Handler so that onError runs on the Handler's thread, not the worker.
 */
package com.pelvazo.lyricplayer.android.community;

import com.pelvazo.lyricplayer.android.search.LyricsSearchActivity.SearchRequest;

final class ErrorDelivery implements Runnable
{
	final SearchThread	thread;
	final SearchRequest	request;
	final String		message;
	final Exception		exception;
	
	ErrorDelivery(
			final SearchThread		thread,
			final SearchRequest		failedRequest,
			final String			errorMessage,
			final Exception 		error) {
		this.thread = thread;
		this.request = failedRequest;
		this.message = errorMessage;
		this.exception = error;
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run()
	{
		// The callback field is read when the post runs, not when the delivery was created.
		this.thread.callback.onError(this.request, this.message, this.exception);
	}
}
