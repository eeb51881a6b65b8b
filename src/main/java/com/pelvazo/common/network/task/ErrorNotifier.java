/*
 * Posted to the main looper, it reports the stored error type and status code to the delegate and
 * then calls onFinish.
 */
package com.pelvazo.common.network.task;

import com.pelvazo.common.network.NetworkDataError;

final class ErrorNotifier implements Runnable {
	final ResultDispatcher dispatcher;
	final NetworkDataError error;
	final int errorCode;

	ErrorNotifier(ResultDispatcher dispatcher, NetworkDataError error, int errorCode) {
		this.dispatcher = dispatcher;
		this.error = error;
		this.errorCode = errorCode;
	}

	@Override
	public void run() {
		// The cancel flag is checked again here because cancel may be called after this was posted
		// but before the main thread runs it.
		if (dispatcher.task.cancelled) return;
		dispatcher.delegate.onError(error, errorCode);
		dispatcher.delegate.onFinish();
	}
}
