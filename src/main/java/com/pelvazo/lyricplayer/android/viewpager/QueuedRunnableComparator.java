/*
 * Ranks queue entries by token and then by order, both ascending, with null first; token 1 order 5
 * comes before token 2 order 1.
 */
package com.pelvazo.lyricplayer.android.viewpager;

import java.util.Comparator;

final class QueuedRunnableComparator implements Comparator {
	final RunnableQueue	outer;

	QueuedRunnableComparator(RunnableQueue outer) {
		this.outer = outer;
	}

	@Override
	public final int compare(Object first, Object second) {
		QueuedRunnable q1 = (QueuedRunnable)first, q2 = (QueuedRunnable)second;
		if (q1 == q2) return 0;
		if (q1 == null) return -1;
		if (q2 == null) return 1;
		if (q1.token != q2.token) return q1.token - q2.token;
		return q1.order - q2.order;
	}
}
