package com.pelvazo.common.network.task;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class TaskThreadFactory implements ThreadFactory
{
	private final AtomicInteger threadCounter;
	
	TaskThreadFactory() {
		threadCounter = new AtomicInteger(1);
	}

	@Override
	public Thread newThread(Runnable r)
	{
		// Numbering starts at 1 and is shared by all threads from this factory, e.g. "NetworkTask
		// #1".
		Thread t = new Thread(r, "NetworkTask #"+threadCounter.getAndIncrement());
		// Java priority 4 is what Android runs at the background nice value (10).
		t.setPriority(Thread.NORM_PRIORITY - 1);
		return t;
	}
}
