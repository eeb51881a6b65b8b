package com.pelvazo.lyricplayer.android.community;

import android.os.Handler;

import com.pelvazo.common.exception.CommunicationException;
import com.pelvazo.common.http.HttpUtils;
import com.pelvazo.common.twapi.SignedRequest;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.lyricplayer.android.search.LyricsSearchActivity.SearchRequest;

import java.io.UnsupportedEncodingException;

/**
 * A thread executing a search request and posting the outcome to the callback.
 * <p>
 * Call {@link Thread#interrupted()} regularly to check whether this shall abort operations.
 * This is a signal that the supplied callback is longer valid/required.
 */
public final class SearchThread extends Thread {
	// The delivery queue to serialize callbacks and to guarantee their order.
	private Handler handler = new Handler();
	// The request to execute.
	private SearchRequest request = null;
	// The request factory to compute the search request URLs with.
	private PelvaZoProtocol requestFactory;
	// The receiver of the results.
	SearchResultsCallback callback = null;

	/**
	 * Constructor.
	 * @param name The thread name.
	 * @param requestFactory The factory to construct search requests with.
	 */
	public SearchThread(final String name, final PelvaZoProtocol requestFactory) {
		// The Handler field is created along with this object, so results are posted to the looper
		// of the constructing thread, not to this thread.
		super(name);
		this.requestFactory = requestFactory;
	}

	/**
	 * Sets the request and the results callback and starts the thread.
	 *
	 * @param request
	 * 		The search request to run.
	 * @param callback
	 * 		The callback to receive the results with.
	 */
	public final void search(
			final SearchRequest request,
			final SearchResultsCallback callback) {
		// Set the request on the thread.
		this.request = request;
		// Both fields must be set before start(), because run() reads them on the new thread. A
		// Thread starts only once, so each instance runs one search.
		this.callback = callback;
		// Start the actual thread which immediately starts using the members set before.
		this.start();
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	@Override
	public final void run() {
		final String urlString;
		
		try {
			final SignedRequest signedRequest = this.requestFactory.newSignedRequest(ApiUrls.searchUrl);
			signedRequest.addParam("search", this.request.getQueryString());
			// start is a result index: the page offset times the page size. For example, offset 2
			// with limit 20 gives start 40.
			signedRequest.addParam("start", String.valueOf(this.request.getOffset() * this.request.getLimit()))
					.addParam("limit", String.valueOf(this.request.getLimit()));
			urlString = signedRequest.buildSignedUrl();
		} catch (final IllegalArgumentException usee) {
			reportError(
					this.request,
					"Can not prepare the URL",
					usee);
			return;
		}
		
		final String downloadedData;
		try {
			// A failed download is reported through the callback and run() ends without results.
			downloadedData = HttpUtils.fetchString(urlString, this.requestFactory.getUserAgent());
		} catch (final CommunicationException ce) {
			reportError(
					this.request, 
					String.format("Can not receive data from [%1$s]", urlString),
					ce);
			return;
		}
		
		final SearchResults results;
		try {
			// The parser fills a fresh SearchResults that shares this.request, so its listeners
			// update this same request object.
			final XmlResultsParser parser = new SongResultsParser(this, new SearchResults(this.request));
			parser.parse(downloadedData);
			results = parser.results;
			// Validate the count of received results. It must always be greater 0 with exceptions:
			// a) First page	and		not fetched	-> only if results available
			if(results.request.isFirstPage() && !results.request.isFetched() && (0 == results.getCount()))
			{
				// Not fatal. Not an exception.
			}
			else if(1 > results.getCount()) // Everything else
			{
				// Zero results is accepted only for a first page with no further pages; any other
				// empty page is reported as a parse error.
				throw new Exception("Invalid results count was received!");
			}
		} catch (final Exception pce) {
			reportError(
					this.request,
					String.format("Can not parse data from [%1$s]", urlString),
					pce);
			return;
		}
		
		// Deliver results if notification is still desired and we were not cancelled.
		if(!interrupted() && this.callback != null){
			// interrupted() also clears the interrupt flag. Posting to the Handler makes onResults
			// run on the Handler's thread, in posting order.
			this.handler.post(new ResultsDelivery(this, results));
		}
	}

	/**
	 * Reports an error back to the original thread (UI).
	 * @param failedRequest
	 * 		The request that failed.
	 * @param errorMessage
	 * 		The error message.
	 * @param error
	 * 		The reason for the error.
	 */
	private final void reportError(
			final SearchRequest failedRequest,
			final String errorMessage, final Exception error) {
		// Errors follow the same rule as results: nothing is delivered once interrupted or when no
		// callback is set.
		if(!interrupted() && this.callback != null){
			this.handler.post(new ErrorDelivery(this, failedRequest, errorMessage, error));
		}
	}
}
