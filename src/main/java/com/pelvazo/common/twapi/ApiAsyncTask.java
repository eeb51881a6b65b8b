/*
 * Base for asynchronous API tasks that share one PelvaZoProtocol session. Subclasses build signed
 * requests from it and name themselves through getAnalyticsName. The start and end hooks report
 * timestamps under that name to the session's HistoryListener.
 */
package com.pelvazo.common.twapi;

import com.pelvazo.common.task.AsyncTaskBase;

public abstract class ApiAsyncTask<Params, Progress, Result> extends AsyncTaskBase<Params, Progress, Result> {
	
	private PelvaZoProtocol session;
	

	protected final PelvaZoProtocol getSession() {
		return session;
	}
	
	protected final SignedRequest createRequest() {
		// Signs with the session's uuid as the user key.
		return removeParam(this.session.getUuid());
	}
	
	/**
	 * Builds a signed request for an explicit user key, using the session's API key and secret,
	 * tagged with the subclass's analytics name.
	 */
	protected final SignedRequest removeParam(String userkey) {
		return new SignedRequest(userkey, this.session.getApiKey(), this.session.getApiSecret(), getAnalyticsName());
	}

	protected abstract String getAnalyticsName();
	
	public ApiAsyncTask(PelvaZoProtocol session) {
		this.session = session;
	}
	
	@Override
	protected final void onTaskStart() {
		HistoryListener callback = this.session.getCallback();
		if (callback != null) {
            new StringBuilder("ANALYTICS: API Task is ").append(this.getClass().getName());
            callback.onRequestStarted(getAnalyticsName(), System.currentTimeMillis());
		}
	}
	
	@Override
	protected final void onTaskEnd() {
		// A cancelled task reports its start but not its finish.
		if (!this.isCancelled()) {
			HistoryListener callback = this.session.getCallback();
			if (callback != null) {
				new StringBuilder("ANALYTICS: API Task is ").append(this.getClass().getName());
				callback.onRequestFinished(getAnalyticsName(), System.currentTimeMillis());
			}
		}
	}
}
