/*
 * Thread that calls logMemoryInfo on its ObjectTracker every ten seconds until it is interrupted,
 * then ends quietly.
 */
package com.pelvazo.common;

final class MemoryMonitorThread extends Thread {

	final ObjectTracker monitor;
	
	MemoryMonitorThread(ObjectTracker monitor)
	{
		this.monitor = monitor;
	}
	
	@Override
	public final void run() {
		try {
			while( true ) {
				Thread.sleep(10000L);
				monitor.logMemoryInfo();
			}
		} catch( InterruptedException e ) {
		}
	}
	
}
