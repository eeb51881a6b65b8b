package com.pelvazo.common.media;

/**
 * resets the status after a delay. 
 * if the status is not the same, then it is skipped
 *       
 */
final class StatusChangeTask implements Runnable
{
	final MPDController controller;
	final MPDStatus.STATUS status;

	StatusChangeTask(MPDController controller,
			MPDStatus.STATUS status)
	{
		this.controller = controller;
		this.status = status;
	}
	
	@Override
	public final void run()
	{
		// Resets only if the state is still the one this task was created with. Any change since
		// then skips the reset.
		if (MPDController.currentStatus.status == this.status)
		{
			MPDController.currentStatus.reset();
			controller.notifyStatusChanged();
		}
	}
}
