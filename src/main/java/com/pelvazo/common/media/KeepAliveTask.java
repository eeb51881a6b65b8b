package com.pelvazo.common.media;

final class KeepAliveTask implements Runnable
{
	final MPDController controller;

	KeepAliveTask(MPDController controller)
	{
		this.controller = controller;
	}
	
	@Override
	public void run()
	{
		// keep the status listener up to date while playback is active
		if (controller.isActive())
		{
			synchronized (controller.lock)
			{
				if (controller.statusListener != null)
					controller.statusListener.onStatusChanged(controller.getStatus());
			}
		}
							
		// Reposts itself every 45 seconds (45 * 1000 ms) whether or not playback is active. The
		// loop runs until it is removed from the handler.
		controller.handler.postDelayed(this, 45 * 1000); //45sec
	}
}
