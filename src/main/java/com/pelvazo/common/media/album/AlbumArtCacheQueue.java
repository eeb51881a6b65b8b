package com.pelvazo.common.media.album;

import java.util.LinkedList;

/**
 * A queue of currently pending tasks for a single cache key.
 */
final class AlbumArtCacheQueue {

	public final AlbumArtCache owner;
	public final AlbumArtCacheKey key;
	public final LinkedList<AlbumArtTaskResult> pendingTasks;

	public AlbumArtCacheQueue(AlbumArtCache owner, AlbumArtCacheKey key) {
		this.owner = owner;
		this.key = key;
		this.pendingTasks = new LinkedList<AlbumArtTaskResult>();
	}

	/**
	 * Enqueue a task. If the current task doesn't join it, it is queued and executed later.
	 * MUST be called from main thread
	 * @return always true
	 */
	public final boolean enqueue(AlbumArtTaskResult task) {
		// The running task may absorb a compatible new task so one load answers both. Otherwise
		// the new task waits in pendingTasks.
		boolean canJoin = false;
		if (null != currentTask) {
			// It's up to the current task to reject the joining of this new task.
			canJoin = currentTask.tryJoin(task);
		}
		if (!canJoin) {
			this.pendingTasks.offer(task);
			drain();
		}

		return true;
	}

	/**
	 * If there is no current task, start the next task. This should be done on any change.
	 */
	private void drain() {
		if (null == this.currentTask) {
			AlbumArtTaskResult task = null;
			// Detached requests are dropped. task ends up null if no live one remains.
			do {
				task = this.pendingTasks.poll();
				if (null != task) {
					if (!task.request.isDetached()) {
						break;
					}
				}
			} while (null != task);

			if (null != task) {
				// Select the task type
				this.currentTask = null;
				switch (task.type) {
					case GET:
						this.currentTask = new AlbumArtGetTask(this, task.request, false);
						break;
					case PUT_CUSTOM:
						this.currentTask = new AlbumArtPutCustomTask(this, task.request, task.bitmap);
						break;
					case EXPORT:
						this.currentTask = new AlbumArtGetTask(this, task.request, true);
						break;
				}
				
				// Peek the queue for merge candidates, then execute the task.
				while (true) {
					AlbumArtTaskResult next = this.pendingTasks.peek();
					if (null != next) {
						if (next.request.isDetached()) {
							this.pendingTasks.poll();
							continue;
						} else if (this.currentTask.tryJoin(next)) {
							this.pendingTasks.poll();
							continue;
						}
					}
					break;
				} 
				this.currentTask.executeOnExecutor(AlbumArtCache.executor);
			}
		}
		
		// After removal this queue is not reused. The next scheduleTask for the key creates a new
		// one.
		if (null == this.currentTask && pendingTasks.isEmpty()) {
			// Nothing left for this key: remove the queue from the map
			owner.pendingTasks.remove(this.key);
		}		
	}
	
	/**
	 * Called when a task has finished: clears it if it is the current task and starts the next one.
	 */
	public final void onTaskFinished(AlbumArtTask<?> task) {
		// A finish reported by a task other than the current one is ignored, but drain still runs.
		if (null != task) {
			if (null != this.currentTask) {
				if (this.currentTask == task) {
					this.currentTask = null;
				}
			}
		}
		drain();
	}	
	
	private AlbumArtTask<?> currentTask;
}
