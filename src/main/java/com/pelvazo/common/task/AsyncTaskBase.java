package com.pelvazo.common.task;

import android.os.AsyncTask;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's AsyncTask. onTaskStart runs before the background work and onTaskEnd after it, also
 * when the task was cancelled. Tasks run on the executor given to executeOnExecutor, such as one
 * from createExecutor.
 */
public abstract class AsyncTaskBase<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	/**
	 * An executor of up to threads threads named "name #n", whose idle threads end after a second.
	 * Its queue holds queueSize waiting tasks; when it is full, the oldest waiting task is dropped.
	 */
	public static Executor createExecutor(final String name, int threads, int queueSize) {
		ThreadFactory factory = new ThreadFactory() {
			private final AtomicInteger count = new AtomicInteger(1);

			@Override
			public Thread newThread(Runnable r) {
				return new Thread(r, name + " #" + count.getAndIncrement());
			}
		};
		ThreadPoolExecutor executor = new ThreadPoolExecutor(threads, threads, 1, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(queueSize), factory, new ThreadPoolExecutor.DiscardOldestPolicy());
		executor.allowCoreThreadTimeOut(true);
		return executor;
	}

	protected void onTaskStart() {
	}

	protected void onTaskEnd() {
	}

	@Override
	protected void onPreExecute() {
		onTaskStart();
	}

	@Override
	protected void onPostExecute(Result result) {
		onTaskEnd();
	}

	@Override
	protected void onCancelled() {
		onTaskEnd();
	}

	/**
	 * Cancels the task, interrupting its background work if it is running.
	 */
	public final void cancel() {
		cancel(true);
	}

	public final boolean isTaskCancelled() {
		return isCancelled();
	}

	/**
	 * True once the task has finished, its result delivered or its cancellation reported.
	 */
	public final boolean isDone() {
		return getStatus() == Status.FINISHED;
	}
}
