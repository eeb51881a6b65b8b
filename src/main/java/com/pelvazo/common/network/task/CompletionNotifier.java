/*
 * Posted to the main looper for a not-modified reply, it calls the delegate's onStart and then
 * onFinish unless the task was cancelled.
 */
package com.pelvazo.common.network.task;

final class CompletionNotifier implements Runnable {
	final ResultDispatcher dispatcher;

	CompletionNotifier(ResultDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	@Override
	public void run() {
		if (dispatcher.task.cancelled) return;
		dispatcher.delegate.onStart();
		dispatcher.delegate.onFinish();
	}
}
