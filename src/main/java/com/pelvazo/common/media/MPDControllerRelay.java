/*
 * Forwards playlist-change events to the controller's status listener, checking and calling it
 * under controller.lock, the same lock KeepAliveTask holds around that listener.
 */
package com.pelvazo.common.media;

/**
 * relays playlist events to the controller's status listener.
 */
final class MPDControllerRelay implements MPDEventListener
{
	final MPDController controller;

	MPDControllerRelay(MPDController controller)
	{
		this.controller = controller;
	}
	
	@Override
	public void onPlaylistChanged()
	{
		synchronized (controller.lock)
		{
			if (controller.statusListener != null)
				controller.statusListener.onPlaylistChanged();
		}
	}
}
