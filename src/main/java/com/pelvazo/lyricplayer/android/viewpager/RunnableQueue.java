/*
 * Runs tasks at once when the navigator can navigate, is idle and shows no dialog; otherwise it
 * holds them in a priority queue ranked by token, then order. runPending drains that queue once
 * these conditions allow.
 */
package com.pelvazo.lyricplayer.android.viewpager;

import java.util.Iterator;
import java.util.PriorityQueue;

final class RunnableQueue {
	private ScreenNavigator controller;
	private PriorityQueue<QueuedRunnable> pending;
	public RunnableQueue(ScreenNavigator controller) {
		this.controller = controller;
		pending = new PriorityQueue<QueuedRunnable>(1, new QueuedRunnableComparator(this));
	}

	private boolean canRun(boolean noDialogAllowed) {
		// With noDialogAllowed true, the dialog check is skipped.
		return controller.canNavigate() && controller.isIdle() && (noDialogAllowed || controller.getDialogFragment() == null);
	}
	
	final void runPending() {
		// Draining starts only when no dialog is up, then continues while navigation and idleness
		// hold.
		if (pending.isEmpty() || !canRun(false)) {
			return;
		}
		while (canRun(true)) {
			QueuedRunnable next = pending.poll();
			Runnable r = next != null ? next.task : null;
			if (r != null) {
				r.run();
			} else {
				return;
			}
		}
	}
	
	/**
	 * Returns true when the task ran now (or is null), and false when it was queued or was already
	 * queued with the same token.
	 */
	public final boolean enqueue(Runnable r, int token) {
		if (r == null) {
			return true;
		}
		else if (canRun(false)) { // ok to run now.
			if (r != null) {
				// Drops a queued entry for the same instance, so the task does not run a second
				// time later.
				Iterator<QueuedRunnable> iter = pending.iterator();
				while (iter.hasNext()) {
					QueuedRunnable q = iter.next();
					if (q.task == r) {
						iter.remove();
						break;
					}
				}
			}
			r.run();
			return true;
		}
		else { // need to queue.
			if (r == null) {
				return false;
			}
			// Search for existing/pending entry.
			QueuedRunnable q = null;
			int order = 0;
			Iterator<QueuedRunnable> iter = pending.iterator();
			while (iter.hasNext()) {
				QueuedRunnable queued = iter.next();
				if (order < queued.order) {
					order = queued.order;
				}
				if (queued.task == r) { // seek by r, not by equality.
					q = queued;
					break;
				}
			}
			// drop if found with another token, keeping its order.
			if (q != null) {
				if (q.token != token) {
					iter.remove();
					order = q.order;
				}
				else {
					return false;
				}
			}
			else {
				// A new task goes after the highest order seen, e.g. orders 1 and 3 give 4; an
				// empty queue gives 1.
				order = order + 1;
			}
			// create new entry.
			q = new QueuedRunnable();
			q.task = r;
			q.token = token;
			q.order = order;
			pending.offer(q);
			return false;
		}
	}
}
