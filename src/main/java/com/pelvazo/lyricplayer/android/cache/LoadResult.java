package com.pelvazo.lyricplayer.android.cache;

/**
 * Hands what a LoadTask read from the database to its item, on the manager's handler thread.
 */
final class LoadResult implements Runnable {

	private final LoadTask task;
	private final Object data;

	LoadResult(LoadTask task, Object data) {
		this.task = task;
		this.data = data;
	}

	@Override
	public void run() {
		task.owner.onDbLoaded(data);
	}
}
