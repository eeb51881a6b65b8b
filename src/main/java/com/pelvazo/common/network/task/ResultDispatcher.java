/*
 * Wraps the caller's callback so that notifications raised on a worker thread reach it on the main
 * looper. Each call checks the task's cancel flag, then posts a notifier Runnable. That notifier
 * checks the flag again and calls the delegate, followed by the delegate's onFinish. The raw types
 * erase the delegate's generic result type.
 */
package com.pelvazo.common.network.task;

import com.pelvazo.common.network.NetworkDataError;
import com.pelvazo.common.network.ResultCallback;

final class ResultDispatcher implements ResultCallback {
	final AbstractNetworkDataTask task;
	final ResultCallback delegate;

	ResultDispatcher(AbstractNetworkDataTask task, ResultCallback delegate) {
		this.task = task;
		this.delegate = delegate;
	}

	@Override
	public void onSuccess(Object data, String eTag) {
		// A cancelled task posts nothing, so after cancel the delegate receives no success, error
		// or finish call from this path.
		if (!task.cancelled) {
			task.mainHandler.post(new SuccessNotifier(this, data, eTag));
		}
	}

	@Override
	public void onStart() {
		if (!task.cancelled) {
			task.mainHandler.post(new CompletionNotifier(this));
		}
	}

	@Override
	public void onError(NetworkDataError errorType, int statusCode) {
		if (!task.cancelled) {
			task.mainHandler.post(new ErrorNotifier(this, errorType, statusCode));
		}
	}

	/**
	 * The notifiers call onFinish on the delegate directly, so any call on this wrapper fails with
	 * IllegalStateException.
	 */
	@Override
	public void onFinish() {
		// we should not be using this anywhere internally
		throw new IllegalStateException("Don't call me ever!");
	}
}
