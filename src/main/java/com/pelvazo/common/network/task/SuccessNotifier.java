/*
 * Posted to the main looper, it hands the parsed result to the delegate's onSuccess and then calls
 * onFinish, unless the task was cancelled.
 */
package com.pelvazo.common.network.task;

final class SuccessNotifier implements Runnable {
	final ResultDispatcher dispatcher;
	final Object result;
	/**
	 * This field carries the eTag that the task passed to onSuccess and may be null.
	 */
	final String message;

	SuccessNotifier(ResultDispatcher dispatcher, Object result, String message) {
		this.dispatcher = dispatcher;
		this.result = result;
		this.message = message;
	}

	@Override
	public void run() {
		if (dispatcher.task.cancelled) return;
		//noinspection unchecked
		dispatcher.delegate.onSuccess(result, message);
		dispatcher.delegate.onFinish();
	}
}
