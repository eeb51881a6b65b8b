package com.pelvazo.common.media;

/**
 * relays events to the controller's client.
 */
final class MPDControllerRelay implements MPDEventListener
{
	final MPDController controller;

	MPDControllerRelay(MPDController controller)
	{
		this.controller = controller;
	}
	
	@Override
	public void forwardEvent()
	{
		synchronized (controller.clientLock)
		{
			if (controller.client != null)
				controller.client.forwardEvent();
		}
	}
}
