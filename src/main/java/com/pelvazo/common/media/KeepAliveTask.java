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
		// keep the client alive when enabled
		if (MPDController.status.getInfo().keepAliveEnabled)
		{
			synchronized (controller.clientLock)
			{
				if (controller.client != null)
					controller.client.sendKeepAlive();
			}
		}
							
		// Reposts itself every 45 seconds (45 * 1000 ms) whether or not keep-alive is enabled. The
		// loop runs until it is removed from the handler.
		controller.handler.postDelayed(this, 45 * 1000); //45sec
	}
}
