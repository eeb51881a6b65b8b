/*
 * RunnableQueue entry: a task, plus the token and order that rank it.
 */
package com.pelvazo.lyricplayer.android.viewpager;

final class QueuedRunnable {
	public Runnable	task;
	public int			order;
	public int			token;
}
